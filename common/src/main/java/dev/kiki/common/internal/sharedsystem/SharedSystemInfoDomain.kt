/*
 * Holds the collected library and feature lists and maps them one to one into the request DTO.
 * Order is kept, and each library type enum is replaced by its value.
 */
package dev.kiki.common.internal.sharedsystem

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal class SharedSystemInfoDomain(
    private val libraryInfo: List<LibraryInfoDomain>,
    private val featureInfo: List<FeatureInfoDomain>
) {

    /**
     * Each element is mapped independently, so empty input lists give empty DTO lists rather than
     * null.
     */
    fun toUpdateClientInfoRequestDto(): UpdateClientInfoRequestDto {
        val libraries = libraryInfo
            .map {
                LibraryDto(
                    name = it.name,
                    type = it.type.value,
                    versionCode = it.versionCode
                )
            }

        val features = featureInfo
            .map {
                FeatureDto(
                    name = it.name,
                    versionCode = it.versionCode
                )
            }

        return UpdateClientInfoRequestDto(
            libraries = libraries,
            features = features
        )
    }
}
