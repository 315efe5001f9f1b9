/*
 * Update-check response read by Gson and turned into UpdateInfo by toUpdateInfo, which clamps
 * updateType to a valid enum index and replaces a null link with an empty string.
 */
package dev.kiki.common.internal.update.response

import com.google.gson.annotations.SerializedName

import dev.kiki.common.internal.annotaion.KikiInternalApi

/**
 * As a data class, it gets value equality and copy over all nine properties.
 */
@KikiInternalApi
internal data class UpdateInfoResponseDto(
    @SerializedName("name") val name: String,
    @SerializedName("availableVersionCode") val availableVersionCode: Long,
    @SerializedName("updateType") val updateType: Int,
    @SerializedName("description") val description: String,
    @SerializedName("releaseNotes") val releaseNotes: List<String>,
    @SerializedName("availableVersionName") val availableVersionName: String,
    @SerializedName("downloadSize") val downloadSize: Long,

    @SerializedName("link") val link: String?,
    @SerializedName("buttonTitle") val callToActionTitle: String?,
)
