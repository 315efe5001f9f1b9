/*
 * Request body for an update check, serialized by Gson under the SerializedName keys: the app
 * token and version code, optional signatures, client info, the installing, initiating and
 * originating package names, and the SDK type.
 */
package dev.kiki.common.internal.update.request

import com.google.gson.annotations.SerializedName

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.dto.RequestProperties
import dev.kiki.common.internal.sharedsystem.UpdateClientInfoRequestDto

/**
 * Declared open so it can be subclassed; signs is its only nullable property.
 */
@KikiInternalApi
internal open class UpdateInfoRequestDto(
    @SerializedName("requestProperties") val requestProperties: RequestProperties,
    @SerializedName("appToken") val appToken: String,
    @SerializedName("versionCode") val versionCode: Long,
    @SerializedName("signs")
    val signs: List<String>?,
    @SerializedName("updateClientInfoRequestDto")
    val updateClientInfoRequestDto: UpdateClientInfoRequestDto,
    @SerializedName("installingPackageName")
    val installingPackageName: String,
    @SerializedName("initiatingPackageName")
    val initiatingPackageName: String,
    @SerializedName("originatingPackageName")
    val originatingPackageName: String,
    @SerializedName("sdkType")
    val sdkType: String
)
