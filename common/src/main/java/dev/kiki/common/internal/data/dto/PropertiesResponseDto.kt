/*
 * Error details nested in an error body; the JSON key statusCode is read into errorCode.
 */
package dev.kiki.common.internal.data.dto

import com.google.gson.annotations.SerializedName

internal data class PropertiesResponseDto(
    @field:SerializedName(value = "errorMessage")
    val errorMessage: String,
    @field:SerializedName(value = "statusCode")
    val errorCode: Int,
)
