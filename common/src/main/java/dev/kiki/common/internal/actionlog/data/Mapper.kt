/*
 * Maps an Event to a stored ActionLog named after the event, and maps an ActionLog field by field
 * to its request DTO.
 */
package dev.kiki.common.internal.actionlog.data

import dev.kiki.common.internal.actionlog.Event
import dev.kiki.common.internal.actionlog.data.remote.request.ActionLogDto

internal fun ActionLog.toActionLogDto(): ActionLogDto = ActionLogDto(
    eventType = eventType,
    uuid = uuid,
    eventTime = eventTime,
    sdkType = sdkType,
)

/**
 * uuid and eventTime are not passed here, so they take ActionLog's defaults.
 */
internal fun Event.toActionLog(): ActionLog = ActionLog(
    eventType = this.name,
    sdkType = this.sdkType,
)
