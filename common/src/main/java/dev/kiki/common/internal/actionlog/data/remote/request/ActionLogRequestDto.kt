/*
 * Gson body of one batched post: the app token and shared request properties are sent once,
 * alongside every per-event entry in logs.
 */
package dev.kiki.common.internal.actionlog.data.remote.request

import com.google.gson.annotations.SerializedName
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.dto.RequestProperties

@KikiInternalApi
internal class ActionLogRequestDto(
    @SerializedName(value = "appToken")
    val appToken: String,
    @SerializedName(value = "requestProperties")
    val requestProperties: RequestProperties,
    @SerializedName(value = "logs")
    val logs: List<ActionLogDto>,
)
