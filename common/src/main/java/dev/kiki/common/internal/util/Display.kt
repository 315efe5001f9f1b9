package dev.kiki.common.internal.util

import android.content.res.Resources

import dev.kiki.common.internal.annotaion.KikiInternalApi

/**
 * The display's height in pixels.
 */
@KikiInternalApi
fun displayHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
