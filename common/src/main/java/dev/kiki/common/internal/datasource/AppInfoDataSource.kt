/*
 * Reads the host app's token from its own manifest meta-data on every call, with no caching.
 */
package dev.kiki.common.internal.datasource

import android.content.Context
import android.content.pm.PackageManager

import dev.kiki.common.internal.annotaion.KikiInternalApi

/**
 * Facts about the host app, read from its manifest.
 */
@KikiInternalApi
class AppInfoDataSource(private val context: Context) {

    /**
     * The host app's token, from `<meta-data android:name="kiki_app_token">`; throws if the
     * manifest has none.
     */
    fun getAppToken(): String =
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(KEY_APP_TOKEN)
            ?: throw IllegalStateException("The app's manifest has no $KEY_APP_TOKEN meta-data")

    private companion object {
        // Must match the meta-data name in the host manifest; a numeric value there is not a
        // String, so getString returns null and the call throws.
        const val KEY_APP_TOKEN = "kiki_app_token"
    }
}
