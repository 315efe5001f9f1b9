/*
 * Domain-side feature record: a name and a version code string.
 */
package dev.kiki.common.internal.sharedsystem

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
data class FeatureInfoDomain(
    val name: String,
    val versionCode: String,
)
