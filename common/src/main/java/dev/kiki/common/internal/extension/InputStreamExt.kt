/*
 * Reads the whole stream as text in the default charset, then closes the stream through use().
 */
package dev.kiki.common.internal.extension

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

fun InputStream.readAsString(): String = BufferedReader(InputStreamReader(this)).use {
    it.readText()
}
