/*
 * Gson shape of an error body; properties is null when the body lacks it.
 */
package dev.kiki.common.internal.data.dto

import com.google.gson.annotations.SerializedName

internal data class ErrorResponseDto(
    @field:SerializedName(value = "properties")
    val properties: PropertiesResponseDto? = null,
)
