/*
 * Writers get every Logger call; Logger never reads logLevel itself.
 */
package dev.kiki.common.internal.util.logging

internal abstract class Writer(val logLevel: Int) {
    internal abstract fun write(priority: Int, tag: String?, throwable: Throwable?, message: String?)
}
