/*
 * Pairs each error kind with an integer code, mostly HTTP statuses; 601 and 602 lie outside HTTP's
 * range.
 */
package dev.kiki.common.internal.data.entity

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
enum class ErrorCode(val value: Int) {
  NOT_FOUND(404),
  RATE_LIMIT_EXCEEDED(429),
  INTERNAL_SERVER_ERROR(500),
  FORBIDDEN(403),
  UNVERIFIED_ACCOUNT(601),
  TOO_MANY_DEVICES(602),
  CLIENT_ERROR(400),
  UNKNOWN(0)
}
