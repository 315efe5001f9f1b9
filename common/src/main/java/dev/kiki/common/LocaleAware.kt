/*
 * Contract for objects whose locale can be replaced through setLocale.
 */
package dev.kiki.common

import java.util.Locale

interface LocaleAware {
    fun setLocale(newLocale: Locale)
}
