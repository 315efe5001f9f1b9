/*
 * Looks up the host's own PackageInfo with no extra flags and derives its installed version code
 * from it.
 */
package dev.kiki.common.internal.helper

import android.content.Context
import android.content.pm.PackageInfo

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.extension.versionCodeSDKAware

/**
 * The host app's own package, as the system reports it.
 */
@KikiInternalApi
object PackageManager {

    fun getPackageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * Queries the package manager again on every call.
     */
    fun getInstalledVersionCode(context: Context): Long = getPackageInfo(context).versionCodeSDKAware
}
