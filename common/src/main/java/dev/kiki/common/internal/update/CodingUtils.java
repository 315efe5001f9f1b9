/*
 * Reads the signing certificates of the running app's package, hashes each with SHA-1, and formats
 * each digest as uppercase hex pairs joined by colons. getCertificateSHA1LastEightChars calls
 * getCertificateSHA1, which uses byte2HexFormatted for each digest, then trims each string. In
 * getCertificateSHA1, a missing package, no signatures, or a certificate or digest exception
 * returns null instead of a partial array.
 */
package dev.kiki.common.internal.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.Nullable;

import dev.kiki.common.internal.annotaion.KikiInternalApi;
import dev.kiki.common.internal.extension.StringExtKt;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

@KikiInternalApi
public class CodingUtils {

    private static String[] getCertificateSHA1(final Context context) {
        PackageInfo packageInfo = null;
        final PackageManager localPackageManager = context.getPackageManager();
        try {
            packageInfo = localPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
        // An absent or empty signature array is treated like a lookup failure and yields null.
        if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length <= 0) {
            return null;
        }
        // Results keep the same index order as packageInfo.signatures, one string per signer.
        String[] results = new String[packageInfo.signatures.length];
        for (int i = 0; i < packageInfo.signatures.length; i++) {
            byte[] cert = packageInfo.signatures[i].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory certFactory;
            try {
                certFactory = CertificateFactory.getInstance("X509");
            } catch (CertificateException e) {
                e.printStackTrace();
                return null;
            }
            X509Certificate x509Cert = null;
            if (certFactory == null) {
                return null;
            }
            try {
                x509Cert = (X509Certificate) certFactory.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
                return null;
            }
            if (x509Cert == null) {
                return null;
            }
            try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                if (md != null) {
                    // A SHA-1 digest is 20 bytes, so the formatted string is 40 hex digits plus 19
                    // colons, 59 characters in total.
                    byte[] digest = md.digest(x509Cert.getEncoded());
                    if (digest != null) {
                        results[i] = byte2HexFormatted(digest);
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return results;
    }

    @Nullable
    public static String[] getCertificateSHA1LastEightChars(final Context context) {
        String[] sha1Certificates = getCertificateSHA1(context);
        // A null or empty result is passed through unchanged, so callers must handle null.
        if (sha1Certificates == null || sha1Certificates.length <= 0) {
            return sha1Certificates;
        } else {
            String[] sha1CertificatesLastEightChars = new String[sha1Certificates.length];
            for (int i = 0; i < sha1Certificates.length; i++) {
                // Colons are removed before the count of 8 is applied, so that count covers hex
                // digits only. For example, "...:3C:4D:5E:6F" becomes "...3C4D5E6F" before
                // trimming.
                sha1CertificatesLastEightChars[i] = StringExtKt.getLastNChars(sha1Certificates[i].replace(":", ""), 8);

            }
            return sha1CertificatesLastEightChars;
        }
    }

    private static String byte2HexFormatted(final byte[] arr) {
        final StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            // The length l is taken before padding, so a padded value such as 0x0A to "0a" never
            // reaches the trim below.
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // A colon goes only between bytes, never after the last one.
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }
}
