/*
 * Keeps action logs in local storage and uploads them to the remote source in batches.
 * submitActionLog stores a log, then, under the mutex, sends every saved log once the oldest has
 * reached the age limit or the stored count has reached the count limit. Limits come from shared
 * settings or the companion defaults. A successful upload flushes the sent logs, and a failed one
 * clears their sending mark.
 */
package dev.kiki.common.internal.actionlog.data

import android.database.sqlite.SQLiteFullException
import dev.kiki.common.internal.actionlog.data.local.ActionLogLocalDataSource
import dev.kiki.common.internal.actionlog.data.remote.ActionLogRemoteDataSource
import dev.kiki.common.internal.data.entity.isSuccessFull
import dev.kiki.common.internal.datasource.SettingsSharedDataSource
import dev.kiki.common.internal.model.ActionLogConfig
import dev.kiki.common.internal.update.ConfigRepository
import dev.kiki.common.internal.util.logging.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ActionLogRepository(
    private val remoteDataSource: ActionLogRemoteDataSource,
    private val localDataSource: ActionLogLocalDataSource,
    private val sharedDataSource: SettingsSharedDataSource,
) {

    private fun getActionLogConfig(): ActionLogConfig {
        val timeLimitInMillis = sharedDataSource.get(
            key = ConfigRepository.KEY_ACTION_LOG_CONFIG_TIME_LIMIT,
            default = DEFAULT_ACTION_LOG_AGE_LIMIT_IN_MILLIS
        )
        val countLimit = sharedDataSource.get(
            key = ConfigRepository.KEY_ACTION_LOG_CONFIG_COUNT_LIMIT,
            default = DEFAULT_ACTION_LOG_COUNT_SENDING_LIMIT
        )
        return ActionLogConfig(
            timeLimitInMillis = timeLimitInMillis,
            countLimit = countLimit
        )
    }
    
    /**
     * The limits are read once at construction, so settings stored after that are not seen by this
     * instance.
     */
    private val actionLogConfig: ActionLogConfig = getActionLogConfig()

    private fun isExceedsActionLogSendingLimit(
        actionsLogCount: Int,
        actionLogCountLimit: Int,
    ): Boolean {
        // The check is inclusive, so with the default limit of 100 the hundredth stored log
        // triggers a send.
        return actionsLogCount >= actionLogCountLimit
    }

    private fun isExceedsOldestActionLogAgeLimit(
        oldestActionLog: ActionLog,
        actionLogAgeLimit: Long,
    ): Boolean {
        // The check is also inclusive: with the default of 3,600,000 ms (one hour), a log at least
        // an hour old triggers a send.
        return System.currentTimeMillis() - oldestActionLog.eventTime >= actionLogAgeLimit
    }

    /**
     * One batch is in flight at a time, so logs saved meanwhile are checked and sent after it.
     */
    private val sendingMutex = Mutex()

    suspend fun submitActionLog(log: ActionLog) {
        saveActionLog(log)
        sendingMutex.withLock {
            if (isSendingActionLogConditionsSatisfied()) {
                sendSavedActionLogs()
            }
        }
    }

    private suspend fun saveActionLog(actionLog: ActionLog) {
        // When the database is full, this log is dropped with only a warning, and the send check
        // still runs for the logs already stored; other exceptions reach the caller.
        try {
            localDataSource.saveAction(actionLog)
        } catch (e: SQLiteFullException) {
            Logger.w(e)
        }
    }

    private suspend fun sendSavedActionLogs() {
        val actionLogs = localDataSource.setIsSendingTrueAndGetAllOfThem()
        val remoteResult = remoteDataSource.sendActionLogs(actionLogs)

        // On failure the logs are unmarked but not deleted, so a later submit retries them along
        // with newer ones.
        if (remoteResult.isSuccessFull()) {
            localDataSource.flushAllSending()
        } else {
            localDataSource.setIsSendingFalse()
        }
    }

    private suspend fun isSendingActionLogConditionsSatisfied(): Boolean {
        val actionLogCount = localDataSource.getAllActionLogsCount()
        // An empty store has no oldest log, so nothing is sent whatever the count.
        val oldestActionLog = localDataSource.getOldestActionLog() ?: return false

        return isExceedsOldestActionLogAgeLimit(
            oldestActionLog = oldestActionLog,
            actionLogAgeLimit = actionLogConfig.timeLimitInMillis
        ) || isExceedsActionLogSendingLimit(
            actionsLogCount = actionLogCount,
            actionLogCountLimit = actionLogConfig.countLimit
        )
    }

    companion object {
        /**
         * 最も古いログがこの時間を経過した場合
         * アクティビティログを送信する旨を規定
         */
        const val DEFAULT_ACTION_LOG_AGE_LIMIT_IN_MILLIS = 1000 * 60 * 60L
        /**
         * 指定個数ログが蓄積した場合
         * アクティビティログを送信する旨を規定
         */
        const val DEFAULT_ACTION_LOG_COUNT_SENDING_LIMIT = 100
    }
}
