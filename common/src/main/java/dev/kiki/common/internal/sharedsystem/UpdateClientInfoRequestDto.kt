/*
 * Request body holding the library and feature lists, which Gson serializes under the keys given
 * in SerializedName.
 */
package dev.kiki.common.internal.sharedsystem

import com.google.gson.annotations.SerializedName
import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal data class UpdateClientInfoRequestDto(
    @SerializedName("libraries")
    val libraries: List<LibraryDto>,
    @SerializedName("features")
    val features: List<FeatureDto>
)
