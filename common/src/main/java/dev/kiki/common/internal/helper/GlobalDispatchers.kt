/*
 * Groups the main, io and default coroutine dispatchers so they can be passed as one value.
 */
package dev.kiki.common.internal.helper

import dev.kiki.common.internal.annotaion.KikiInternalApi

import kotlinx.coroutines.CoroutineDispatcher

@KikiInternalApi data class GlobalDispatchers(
    val main: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val default: CoroutineDispatcher,
)
