package dev.kiki.common

/**
 * Explicit index stays fixed if constants are reordered, unlike ordinal.
 */
enum class UpdateType(val index: Int) {
    SOFT(0),
    FORCE(1),
    HARD(2)
}
