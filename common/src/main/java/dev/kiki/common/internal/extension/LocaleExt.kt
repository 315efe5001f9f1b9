/*
 * Gives a locale's layout direction: right-to-left when the platform reports it or the display
 * name equals fa in any case, otherwise left-to-right.
 */
package dev.kiki.common.internal.extension

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View

import java.util.Locale

val Locale.layoutDirection: Int
    @SuppressLint("InlinedApi")
    get() =
        if ((TextUtils.getLayoutDirectionFromLocale(this) == View.LAYOUT_DIRECTION_RTL) ||
            this.displayName.equals("fa", true)) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
