/*
 * Returns Resources for the user's preferred locale, which LocaleManager caches until the locale
 * is updated.
 */
package dev.kiki.common.internal.helper

import android.content.res.Resources

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.locale.LocaleManager

@KikiInternalApi fun getKikiResources(): Resources = LocaleManager.getLocalizedResources()
