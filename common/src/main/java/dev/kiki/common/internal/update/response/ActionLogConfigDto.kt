/*
 * Action-log limits read by Gson from time_limit and count_limit; when this whole object is
 * absent, toActionLogConfig substitutes defaults.
 */
package dev.kiki.common.internal.update.response

import com.google.gson.annotations.SerializedName

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal class ActionLogConfigDto(
    @SerializedName("time_limit") val timeLimitInMillis: Long,
    @SerializedName("count_limit") val countLimit: Int,
)
