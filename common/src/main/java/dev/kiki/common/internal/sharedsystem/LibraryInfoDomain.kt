/*
 * Library record that types its kind with LibraryTypeDomain instead of an integer.
 */
package dev.kiki.common.internal.sharedsystem

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
data class LibraryInfoDomain(
    val name: String,
    val type: LibraryTypeDomain,
    val versionCode: String,
)
