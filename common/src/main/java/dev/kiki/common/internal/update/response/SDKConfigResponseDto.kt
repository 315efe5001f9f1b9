/*
 * SDK config response read by Gson; download_link fills shareLink, and a null action_log_config is
 * later mapped to default limits.
 */
package dev.kiki.common.internal.update.response

import com.google.gson.annotations.SerializedName

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal class SDKConfigResponseDto(
    @SerializedName("download_link") val shareLink: String,
    @SerializedName("action_log_config") val actionLogConfig: ActionLogConfigDto?
)
