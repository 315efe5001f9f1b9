/*
 * Formats a double with digit grouping and one optional decimal, so 1234.56 becomes 1,234.6 under
 * English symbols.
 */
package dev.kiki.common.internal.extension

import android.content.Context

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

fun Double.toDecimalFormat(context: Context): String {
    val formatter = DecimalFormat("#,##0.#", DecimalFormatSymbols(context.getCurrentLocale()))

    return formatter.format(this)
}
