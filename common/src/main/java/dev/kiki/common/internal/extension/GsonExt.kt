/*
 * Looks up JSON members while ignoring key case, then converts the matched value or falls back to
 * a default.
 */
package dev.kiki.common.internal.extension

import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun <T> JsonObject.safeGet(name: String, defaultValue: T, converter: JsonElement.() -> T): T {
    var result = defaultValue

    if (has(relatedKeyCaseInsensitive(name))) {
        get(relatedKeyCaseInsensitive(name)).apply {
            // Exceptions thrown by converter are not caught here.
            result = converter()
        }
    }

    return result
}

/**
 * Returns the first key that matches ignoring case, or the key unchanged, in which case has()
 * reports it absent.
 */
fun JsonObject.relatedKeyCaseInsensitive(key: String): String {
    keySet().forEach {
        if (it.equals(key, true)) return it
    }

    return key
}
