/*
 * Turns the device's system-available features from the package manager into FeatureInfoDomain
 * entries of name and version strings. A private extension picks the version source for each
 * feature, and a null feature array yields an empty list.
 */
package dev.kiki.common.internal.sharedsystem

import android.content.Context
import android.content.pm.FeatureInfo
import android.os.Build
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.helper.isApiLevelAndUp

@KikiInternalApi
internal class SharedFeatureProvider(
    private val context: Context
) {

    @Deprecated("Remove this in the next iteration")
    private companion object {
        private const val UNDEFINED_FEATURE_VERSION = "0"
        private const val NULL_FEATURE_NAME_INDICATOR = "openGlEsVersion"
    }

    private fun FeatureInfo.toSharedFeatureInfo(): FeatureInfoDomain {
        // A feature without a name describes the supported OpenGL ES version
        val versionCode = when (this.name) {
            null -> this.glEsVersion
            else -> if (isApiLevelAndUp(Build.VERSION_CODES.N)) {
                // FeatureInfo.version exists only from API 24, so when isApiLevelAndUp(N) is false
                // each named feature gets UNDEFINED_FEATURE_VERSION.
                version.toString()
            } else {
                UNDEFINED_FEATURE_VERSION
            }
        }
        // The unnamed OpenGL ES entry is reported under NULL_FEATURE_NAME_INDICATOR, so every
        // result carries a non-null name.
        val featureName = name ?: NULL_FEATURE_NAME_INDICATOR
        return FeatureInfoDomain(name = featureName, versionCode = versionCode)
    }

    internal fun getSharedFeatureInfoList(): List<FeatureInfoDomain> {
        return context
            .packageManager
            .systemAvailableFeatures
            ?.map { it.toSharedFeatureInfo() }
            ?.toList()
            ?: emptyList()
    }
}
