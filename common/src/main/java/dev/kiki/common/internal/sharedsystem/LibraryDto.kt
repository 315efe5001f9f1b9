/*
 * Gson-mapped library record whose type arrives as a raw Int, unlike LibraryInfoDomain's enum.
 */
package dev.kiki.common.internal.sharedsystem

import com.google.gson.annotations.SerializedName

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
data class LibraryDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("versionCode")
    val versionCode: String,
)
