/*
 * Sets view visibility, where INVISIBLE hides the view but keeps its layout space and GONE removes
 * it from layout.
 */
package dev.kiki.common.internal.extension

import android.view.View

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
fun View.visible() {
    visibility = View.VISIBLE
}

@KikiInternalApi
fun View.invisible() {
    visibility = View.INVISIBLE
}

@KikiInternalApi
fun View.gone() {
    visibility = View.GONE
}
