/*
 * Holds either a success value or an ErrorModel; Failure, typed Either<Nothing>, fits any value
 * type.
 */
package dev.kiki.common.internal.data.entity

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
sealed class Either<out V> {
    data class Success<out V>(val value: V) : Either<V>()
    data class Failure(val error: ErrorModel) : Either<Nothing>()
}
