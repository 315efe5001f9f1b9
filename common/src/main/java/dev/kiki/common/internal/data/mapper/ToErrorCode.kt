/*
 * Maps an Int to the first ErrorCode whose value matches it, falling back to UNKNOWN when none
 * does.
 */
package dev.kiki.common.internal.data.mapper

import dev.kiki.common.internal.data.entity.ErrorCode

fun Int.toErrorCode() = ErrorCode
    .values()
    .firstOrNull { it.value == this } ?: ErrorCode.UNKNOWN
