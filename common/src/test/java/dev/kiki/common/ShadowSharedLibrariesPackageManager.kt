/*
 * Adds getSharedLibraries to Robolectric's package manager shadow for ApplicationPackageManager;
 * isInAndroidSdk false marks that class as outside the public SDK.
 */
package dev.kiki.common

import android.app.ApplicationPackageManager
import android.content.pm.SharedLibraryInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * Robolectric's package manager, plus getSharedLibraries, which it lacks: the device here has no
 * shared libraries.
 */
@Implements(value = ApplicationPackageManager::class, isInAndroidSdk = false)
class ShadowSharedLibrariesPackageManager : ShadowApplicationPackageManager() {
    /**
     * Any flags give an empty list.
     */
    @Implementation
    fun getSharedLibraries(flags: Int): List<SharedLibraryInfo> = emptyList()
}
