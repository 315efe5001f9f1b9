/*
 * Replaces a null primitive with a fixed fallback, zero for numbers, and false or true for
 * booleans depending on the function called.
 */
package dev.kiki.common.internal.extension

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
fun Int?.orZero(): Int = this ?: 0

@KikiInternalApi
fun Long?.orZero(): Long = this ?: 0

@KikiInternalApi
fun Float?.orZero(): Float = this ?: 0f

@KikiInternalApi
fun Double?.orZero(): Double = this ?: 0.0

@KikiInternalApi
fun Boolean?.orFalse(): Boolean = this ?: false

@KikiInternalApi
fun Boolean?.orTrue(): Boolean = this ?: true
