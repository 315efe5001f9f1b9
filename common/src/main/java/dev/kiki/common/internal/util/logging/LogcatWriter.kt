/*
 * Sends the library's log calls to Android's Logcat, mapping its own levels to Logcat priorities.
 */
package dev.kiki.common.internal.util.logging

import android.util.Log

/**
 * Writes to Logcat, dropping calls whose priority is above [logLevel].
 */
internal class LogcatWriter(logLevel: Int) : Writer(logLevel) {

    override fun write(priority: Int, tag: String?, throwable: Throwable?, message: String?) {
        if (priority > logLevel) return
        // Message and stack trace are joined by a newline; either part may be null and is then
        // left out.
        val text = listOfNotNull(message, throwable?.let(Log::getStackTraceString)).joinToString("\n")
        Log.println(priority.toLogcatPriority(), tag ?: DEFAULT_TAG, text)
    }

    /**
     * Any unmapped value becomes VERBOSE.
     */
    private fun Int.toLogcatPriority(): Int = when (this) {
        Logger.ERROR -> Log.ERROR
        Logger.WARNING -> Log.WARN
        Logger.INFO -> Log.INFO
        Logger.DEBUG -> Log.DEBUG
        else -> Log.VERBOSE
    }

    private companion object {
        const val DEFAULT_TAG = "Kiki"
    }
}
