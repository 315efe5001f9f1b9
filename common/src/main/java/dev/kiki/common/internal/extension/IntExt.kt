package dev.kiki.common.internal.extension

// This function converts an int value to a specific enum type
inline fun <reified E : Enum<E>> Int.toEnum(defaultValue: Int = 0): E = enumValues<E>().let {
    // A negative or out-of-range int maps to the entry at ordinal defaultValue, which must itself
    // be a valid index.
    if (it.lastIndex >= this && this >= 0) {
        it[this]
    } else {
        it[defaultValue]
    }
}
