package dev.kiki.common.internal.actionlog.data

import java.util.UUID

/**
 * One logged event; a new one gets a random uuid and the current time in milliseconds.
 */
internal class ActionLog(
    val eventType: String,
    val sdkType: String,
    val uuid: String = UUID.randomUUID().toString(),
    val eventTime: Long = System.currentTimeMillis(),
)
