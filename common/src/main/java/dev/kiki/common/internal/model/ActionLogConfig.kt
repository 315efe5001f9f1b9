/*
 * Pairs a millisecond time limit with an integer count limit.
 */
package dev.kiki.common.internal.model

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
class ActionLogConfig(
    val timeLimitInMillis: Long,
    val countLimit: Int,
)
