/*
 * Helpers that read, test, transform and fold an Either, so callers need not match on Success and
 * Failure themselves.
 */
@file:JvmName("EitherKt")

package dev.kiki.common.internal.data.entity

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
fun <T> Either<T>.getOrNull(): T? {
  return when (this) {
    is Either.Failure -> null
    is Either.Success -> value
  }
}

@KikiInternalApi
fun <V> Either<V>.getFailureOrNull(): ErrorModel? {
  return (this as? Either.Failure)?.error
}

@KikiInternalApi
fun <V> Either<V>.getFailureOrDefault(default: ErrorModel): ErrorModel {
  return (this as? Either.Failure)?.error ?: default
}

@KikiInternalApi
fun <V> Either<V>.isSuccessFull(): Boolean = this is Either.Success<V>

/**
 * True only for a NotFound failure; an Http failure carrying ErrorCode.NOT_FOUND still gives
 * false.
 */
@KikiInternalApi
fun <V> Either<V>.isNotFound(): Boolean = getFailureOrNull() is ErrorModel.NotFound

/**
 * Goes through getOrNull, so a Success holding null also yields o: Success(null).getOrDefault(5)
 * returns 5.
 */
@KikiInternalApi
fun <V> Either<V>.getOrDefault(o: V): V {
  return getOrNull() ?: o
}

@KikiInternalApi
inline fun <V, V2> Either<V>.map(transform: (V) -> V2): Either<V2> {
    return when (this) {
        is Either.Failure -> this
        is Either.Success -> Either.Success(transform(value))
    }
}
@KikiInternalApi
inline fun <R, T> Either<T>.fold(
    ifSuccess: (T) -> R,
    ifFailure: (ErrorModel) -> R
): R {
  return when (this) {
    is Either.Failure -> ifFailure(error)
    is Either.Success -> ifSuccess(value)
  }
}
