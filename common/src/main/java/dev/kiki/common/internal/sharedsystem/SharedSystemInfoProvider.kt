/*
 * Gathers libraries and then features from the two providers and wraps both in a
 * SharedSystemInfoDomain. The library step may suspend for the native lookup, while the feature
 * step runs synchronously after it.
 */
package dev.kiki.common.internal.sharedsystem

import androidx.annotation.WorkerThread
import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal class SharedSystemInfoProvider(
    private val featureProvider: SharedFeatureProvider,
    private val libraryInfoProvider: SharedLibraryInfoProvider
) {

    @KikiInternalApi
    @WorkerThread
    suspend fun getSharedSystemInfo(): SharedSystemInfoDomain {
        val libraries = libraryInfoProvider.getSharedLibraries()
        val features = featureProvider.getSharedFeatureInfoList()

        return SharedSystemInfoDomain(libraries, features)
    }
}
