/*
 * Colors a progress bar's indeterminate drawable by tinting a compat wrapper below Lollipop, and
 * by applying a color filter from Lollipop on.
 */
package dev.kiki.common.internal.extension

import android.graphics.PorterDuff
import android.os.Build
import android.widget.ProgressBar

import androidx.core.graphics.drawable.DrawableCompat

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
fun ProgressBar.indeterminateDrawable(color: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        val drawable = DrawableCompat.wrap(indeterminateDrawable)
        DrawableCompat.setTint(drawable, color)
        indeterminateDrawable = DrawableCompat.unwrap(drawable)
    } else {
        // SRC_IN keeps the drawable's shape and replaces its colors with the given one.
        indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
