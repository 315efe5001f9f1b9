/*
 * Converts between ActionLog and its Room entity.
 */
package dev.kiki.common.internal.actionlog.data.local

import dev.kiki.common.internal.actionlog.data.ActionLog

/**
 * isSending is not passed, so every saved log enters the table unmarked.
 */
internal fun ActionLog.toActionLogEntity(): ActionLogEntity {
    return ActionLogEntity(
        this.uuid,
        this.eventType,
        this.eventTime,
        this.sdkType
    )
}

/**
 * Passes arguments by position in a different order from the entity's fields, and drops isSending.
 */
internal fun ActionLogEntity.toActionLog(): ActionLog {
    return ActionLog(
        eventType,
        sdkType,
        uuid,
        eventTime
    )
}
