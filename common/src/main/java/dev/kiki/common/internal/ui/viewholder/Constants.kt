/*
 * Background alpha, on Drawable's 0–255 scale, shared by the item view holders.
 */
package dev.kiki.common.internal.ui.viewholder

internal const val BACKGROUND_ALPHA_VALUE = 196
