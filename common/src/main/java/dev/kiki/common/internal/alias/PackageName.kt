/*
 * Alias that labels a String as a package name, adding no checks.
 */
package dev.kiki.common.internal.alias

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
typealias PackageName = String
