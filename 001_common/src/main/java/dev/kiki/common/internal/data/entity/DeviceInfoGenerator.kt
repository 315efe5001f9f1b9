package dev.kiki.common.internal.data.entity

/**
 * Private to this file, so other files in the package cannot see it.
 */
private const val UNKNOWN = "UNKNOWN"
