/*
 * Logger forwards every log call to all registered Writer instances, in registration order,
 * passing the priority constant, optional tag, throwable and message. It never compares the
 * priority with a writer's logLevel. setup and log both lock the same list, so writers cannot be
 * added while an entry is being delivered.
 */
package dev.kiki.common.internal.util.logging

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal object Logger {

    /**
     * Priorities rise from OFF at 0 to VERBOSE at 5 and reach writers unchanged.
     */
    const val OFF = 0
    const val ERROR = 1
    const val WARNING = 2
    const val INFO = 3
    const val DEBUG = 4
    const val VERBOSE = 5

    private val writers = mutableListOf<Writer>()

    private fun log(priority: Int, tag: String?, throwable: Throwable?, message: String?) {
        synchronized(writers) {
            writers.forEach { writer -> writer.write(priority, tag, throwable, message) }
        }
    }

    /**
     * Appends without removing or deduplicating, so registering one writer twice makes it receive
     * each entry twice.
     */
    internal fun setup(vararg writer: Writer) {
        synchronized(writers) {
            writers.addAll(writer)
        }
    }

    fun e(throwable: Throwable) {
        log(ERROR, null, throwable, null)
    }

    fun w(throwable: Throwable) {
        log(WARNING, null, throwable, null)
    }

    fun i(message: String, throwable: Throwable? = null, tag: String? = null) {
        log(INFO, tag, throwable, message)
    }

    fun d(message: String, throwable: Throwable? = null, tag: String? = null) {
        log(DEBUG, tag, throwable, message)
    }

    fun d(message: String) {
        this.d(message, null, null)
    }

    fun v(message: String, throwable: Throwable? = null, tag: String? = null) {
        log(VERBOSE, tag, throwable, message)
    }

    // Intentionally a no-op.
    @Suppress("unused")
    fun fastDebugLog(message: String) {
    }
}
