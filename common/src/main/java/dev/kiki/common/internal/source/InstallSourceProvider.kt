/*
 * Records which packages installed this app by asking the package manager and keeping the answers
 * in a shared settings store, so later reads come from the store instead of the OS. Building the
 * object runs the save step, which fills each of the three keys only while its stored value is
 * still empty. The public properties read the store on every access and return an empty string
 * when nothing was saved. Below API level R only the installer name can be found, so the
 * initiating and originating names stay empty there.
 */
package dev.kiki.common.internal.source

import android.content.Context
import android.content.pm.InstallSourceInfo
import android.os.Build

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.datasource.SettingsSharedDataSource
import dev.kiki.common.internal.helper.isApiLevelAndUp

@KikiInternalApi
internal class InstallSourceProvider(
    private val context: Context,
    private val sharedDataSource: SettingsSharedDataSource
) {
    companion object {
        private const val KEY_INSTALLING_PACKAGE = "installing_package_name"
        private const val KEY_INITIATING_PACKAGE = "initiating_package_name"
        private const val KEY_ORIGINATING_PACKAGE = "originating_package_name"
        private const val EMPTY_VALUE = ""
    }

    /**
     * Runs during construction, so stored values are in place before any property is first read.
     */
    init {
        saveIfNeeded()
    }

    val installingPackageName
        get() = sharedDataSource.get(KEY_INSTALLING_PACKAGE, EMPTY_VALUE)

    val initiatingPackageName
        get() = sharedDataSource.get(KEY_INITIATING_PACKAGE, EMPTY_VALUE)

    val originatingPackageName
        get() = sharedDataSource.get(KEY_ORIGINATING_PACKAGE, EMPTY_VALUE)

    // Stores each install source reported by the OS, only when none is stored yet
    private fun saveIfNeeded() {
        // An empty stored value counts as not yet saved; a null answer from the OS saves nothing,
        // so the lookup runs again the next time this class is built.
        if (installingPackageName.isEmpty()) {
            context.packageName
                .getInstallingPackageNameFromOs(context)?.let(::saveInstallingPackageName)
        }

        if (originatingPackageName.isEmpty()) {
            context.packageName
                .getOriginatingPackageNameFromOs(context)?.let(::saveOriginatingPackageName)
        }

        if (initiatingPackageName.isEmpty()) {
            context.packageName
                .getInitiatingPackageNameFromOs(context)?.let(::saveInitiatingPackageName)
        }
    }

    private fun saveInstallingPackageName(packageName: String) {
        sharedDataSource.put(KEY_INSTALLING_PACKAGE, packageName)
    }

    private fun saveInitiatingPackageName(packageName: String) {
        sharedDataSource.put(KEY_INITIATING_PACKAGE, packageName)
    }

    private fun saveOriginatingPackageName(packageName: String) {
        sharedDataSource.put(KEY_ORIGINATING_PACKAGE, packageName)
    }

    private fun String.getInstallingPackageNameFromOs(context: Context): String? {
        return try {
            // From R on, getInstallSourceInfo gives all three names; earlier levels only offer the
            // deprecated getInstallerPackageName, which gives the installer alone.
            if (isApiLevelAndUp(Build.VERSION_CODES.R)) {
                val source: InstallSourceInfo = context.packageManager.getInstallSourceInfo(this)
                source.installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(this)
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException becomes null, which saveIfNeeded treats as nothing to
            // store.
            null
        }
    }

    private fun String.getInitiatingPackageNameFromOs(context: Context): String? {
        return try {
            if (isApiLevelAndUp(Build.VERSION_CODES.R)) {
                val source: InstallSourceInfo = context.packageManager.getInstallSourceInfo(this)
                source.initiatingPackageName
            } else {
                // Before R there is no source for this name, so it is never saved on those
                // devices.
                null
            }
        } catch (e: IllegalStateException) {
            null
        }
    }

    private fun String.getOriginatingPackageNameFromOs(context: Context): String? {
        return try {
            if (isApiLevelAndUp(Build.VERSION_CODES.R)) {
                val source: InstallSourceInfo = context.packageManager.getInstallSourceInfo(this)
                source.originatingPackageName
            } else {
                null
            }
        } catch (e: IllegalStateException) {
            null
        }
    }
}
