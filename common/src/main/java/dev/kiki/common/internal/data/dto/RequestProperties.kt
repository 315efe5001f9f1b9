/*
 * Client, version, locale and device metadata that Gson writes under requestProperties in every
 * action log request.
 */
package dev.kiki.common.internal.data.dto

import com.google.gson.annotations.SerializedName
import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal class RequestProperties(
    @SerializedName(value = "clientID")
    val clientID: String,
    @SerializedName(value = "clientVersionCode")
    val clientVersionCode: Long,
    @SerializedName(value = "sdkVersion")
    var sdkVersion: Int,
    @SerializedName(value = "libraryVersion")
    var libraryVersion: String,
    @SerializedName(value = "locale")
    val locale: String,
    @SerializedName(value = "deviceLocale")
    val deviceLocale: String,
    @SerializedName(value = "deviceInfo")
    val deviceInfo: DeviceInfo,
)
