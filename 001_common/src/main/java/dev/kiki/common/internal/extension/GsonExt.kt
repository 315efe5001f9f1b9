package dev.kiki.common.internal.extension

import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun <T> JsonObject.safeGet(key: String, defaultValue: T, getAs: JsonElement.() -> T): T {
    var result = defaultValue

    // Returns the first key in keySet order that matches ignoring case. With no match it returns
    // the key unchanged, so the default is returned.
    if (has(relatedKeyCaseInsensitive(key))) {
        get(relatedKeyCaseInsensitive(key)).apply {
            // Exceptions thrown by getAs are not caught here.
            result = getAs()
        }
    }

    return result
}

fun JsonObject.relatedKeyCaseInsensitive(key: String): String {
    keySet().forEach {
        if (it.equals(key, true)) return it
    }

    return key
}
