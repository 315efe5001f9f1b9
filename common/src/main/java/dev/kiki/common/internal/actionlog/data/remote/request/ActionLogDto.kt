/*
 * Gson shape of one logged event inside a batch; the JSON keys differ from property names, for
 * example sdkType is written as client_type.
 */
package dev.kiki.common.internal.actionlog.data.remote.request

import com.google.gson.annotations.SerializedName
import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal class ActionLogDto(
    @SerializedName(value = "event")
    val eventType: String,
    @SerializedName(value = "uuid")
    val uuid: String,
    @SerializedName(value = "event_time")
    val eventTime: Long,
    @SerializedName(value = "client_type")
    val sdkType: String,
)
