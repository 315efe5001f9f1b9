/*
 * Builds a readable size from a byte count by dividing by 1024 once per unit step and appending a
 * localized unit name.
 */
package dev.kiki.common.internal.extension

import android.content.Context

import dev.kiki.common.R
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.helper.getKikiResources

import kotlin.math.log10
import kotlin.math.pow

private const val ONE_KB = 1024.0
private const val SPACE_SEPARATOR = " "

@KikiInternalApi
fun Long.humanizeSize(context: Context): String = if (this <= 0) {
    0.0.toDecimalFormat(context) + SPACE_SEPARATOR + getKikiResources()
        .getString(R.string.kiki_size_bytes)
} else {
    val units = arrayOf(
        R.string.kiki_size_bytes,
        R.string.kiki_size_kbytes,
        R.string.kiki_size_mbytes,
        R.string.kiki_size_gbytes,
        R.string.kiki_size_tbytes
    )

    // Counts whole 1024 steps, so 1536 gives about 1.06, truncated to 1, and 1536/1024 = 1.5 is
    // shown with the kilobytes unit.
    val digitGroups = (log10(this.toDouble()) / log10(ONE_KB)).toInt()

    (this / ONE_KB.pow(digitGroups.toDouble())).toDecimalFormat(context) + SPACE_SEPARATOR +
            getKikiResources().getString(units[digitGroups])
}
