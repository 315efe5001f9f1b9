/*
 * Update kinds, each paired with a fixed integer index.
 */
package dev.kiki.common

enum class UpdateType(val index: Int) {
    SOFT(0), FORCE(1), HARD(2)
}
