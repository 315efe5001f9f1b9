/*
 * Passes a flow's first value, then drops values that arrive within windowDuration milliseconds of
 * the last emitted one.
 */
package dev.kiki.common.internal.extension

import dev.kiki.common.internal.annotaion.KikiInternalApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

@KikiInternalApi
fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> = flow {
    // Starting at zero lets the first collected value through.
    var lastEmissionTime = 0L

    this@throttleFirst.collect { value ->
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastEmissionTime > windowDuration) {
            lastEmissionTime = currentTime
            emit(value)
        }
    }
}
