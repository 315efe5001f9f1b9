/*
 * Gson-mapped feature record whose JSON keys "name" and "versionCode" match its property names.
 */
package dev.kiki.common.internal.sharedsystem

import com.google.gson.annotations.SerializedName

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
data class FeatureDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("versionCode")
    val versionCode: String,
)
