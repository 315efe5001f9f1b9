package dev.kiki.common.internal.sharedsystem

import dev.kiki.common.internal.annotaion.KikiInternalApi

/**
 * Type of a library, each with its numeric value.
 */
@KikiInternalApi
enum class LibraryTypeDomain(val value: Int) {
    /**
     * Callers use value, not ordinal, so keep these numbers unchanged.
     */
    TYPE_UNKNOWN(0),

    NDK(1),

    BUILT_IN(2),

    DYNAMIC(3),

    STATIC(4);
}
