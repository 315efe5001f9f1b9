/*
 * Wraps ActionLogDao so callers handle ActionLog instead of entities, converting through the
 * mapper functions in both directions.
 */
package dev.kiki.common.internal.actionlog.data.local

import dev.kiki.common.internal.actionlog.data.ActionLog

internal class ActionLogLocalDataSource(
    private val actionLogDao: ActionLogDao
) {
    suspend fun saveAction(log: ActionLog) {
        actionLogDao.insert(log.toActionLogEntity())
    }

    suspend fun getAllActionLogsCount(): Int {
        return actionLogDao.getRowCount()
    }

    suspend fun getOldestActionLog(): ActionLog? {
        return actionLogDao.getOldestEvent()?.toActionLog()
    }

    suspend fun setIsSendingTrueAndGetAllOfThem(): List<ActionLog> {
        return actionLogDao.setIsSendingTrueAndGetAllOfThem().map {
            it.toActionLog()
        }
    }

    /**
     * Deletes only rows marked by setIsSendingTrueAndGetAllOfThem, so logs saved after that call
     * are kept.
     */
    suspend fun flushAllSending(){
        actionLogDao.deleteAllSendingActions()
    }

    /**
     * Unmarks every row, so the next setIsSendingTrueAndGetAllOfThem picks them up again.
     */
    suspend fun setIsSendingFalse(){
        actionLogDao.setAllIsSending(false)
    }

}
