/*
 * Gson shape of the device description nested under deviceInfo in RequestProperties; its fields
 * are mutable and it uses data-class equality.
 */
package dev.kiki.common.internal.data.dto

import com.google.gson.annotations.SerializedName
import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal data class DeviceInfo(
    @SerializedName(value = "model")
    var model: String,
    @SerializedName(value = "cpu")
    var cpu: String,
    @SerializedName(value = "dpi")
    var dpi: Int,
    @SerializedName(value = "manufacturer")
    var manufacturer: String,
)
