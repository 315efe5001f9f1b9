/*
 * Errors are Throwables, so they can be thrown or carried in Either.Failure; each subtype keeps
 * its message, and some add a wrapped exception or an ErrorCode.
 */
package dev.kiki.common.internal.data.entity

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
sealed class ErrorModel(override val message: String) : Throwable(message) {
  /**
   * Only message reaches the Throwable constructor, so cause stays null and the wrapped exception
   * is reachable only through throwable.
   */
  data class NetworkConnection(
    override val message: String,
    val throwable: Throwable
  ) : ErrorModel(message)

  data class Server(
    override val message: String,
    val throwable: Throwable
  ) : ErrorModel(message)

  data class Http(
    override val message: String,
    val errorCode: ErrorCode
  ) : ErrorModel(message)

  data class NotFound(override val message: String) : ErrorModel(message)

  data class RateLimitExceeded(override val message: String) : ErrorModel(message)

  data class Error(override val message: String) : ErrorModel(message)

  data class Forbidden(override val message: String) : ErrorModel(message)

  /**
   * One shared instance with a fixed message, so it compares equal everywhere.
   */
  object UnExpected : ErrorModel("unexpected error")
}
