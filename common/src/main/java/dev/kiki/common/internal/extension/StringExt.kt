/*
 * Cuts suffixes from strings and parses strings into JSON objects.
 */
package dev.kiki.common.internal.extension

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * For example, "abcdef" with 2 gives "ef", and strings shorter than lastN throw.
 */
fun String.getLastNChars(lastN: Int) = if (length == lastN) this else if (length > lastN) {
    this.substring(startIndex = length - lastN)
} else {
    throw IllegalArgumentException("word has less than $lastN characters!")
}

/**
 * Invalid text or JSON that is not an object gives an empty JsonObject.
 */
fun String.toJsonObject(): JsonObject = try {
    JsonParser.parseString(this).run {
        if (isJsonObject) asJsonObject else JsonObject()
    }
} catch (e: Exception) {
    JsonObject()
}
