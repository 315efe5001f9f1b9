/*
 * Room DAO for the action_log table. It inserts logs, counts them and finds the oldest by
 * event_time. It also runs a two-phase send: rows are marked sending and read back, then either
 * deleted or unmarked.
 */
package dev.kiki.common.internal.actionlog.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
internal interface ActionLogDao {

    @Query("SELECT * FROM action_log")
    suspend fun getAll(): List<ActionLogEntity>

    @Insert
    suspend fun insert(log: ActionLogEntity)

    @Delete
    suspend fun deleteAll(logs: Array<ActionLogEntity>)

    @Query("DELETE FROM action_log WHERE is_sending=1")
    suspend fun deleteAllSendingActions()

    @Query("SELECT COUNT(event_type) FROM action_log")
    suspend fun getRowCount(): Int

    @Query("SELECT * FROM action_log ORDER BY event_time ASC LIMIT 1")
    suspend fun getOldestEvent(): ActionLogEntity?

    @Query("UPDATE action_log SET is_sending =:isSending")
    suspend fun setAllIsSending(isSending: Boolean)

    /**
     * The update and the read share one transaction, so every returned row is marked. Rows
     * inserted later keep is_sending false and survive deleteAllSendingActions.
     */
    @Transaction
    suspend fun setIsSendingTrueAndGetAllOfThem(): List<ActionLogEntity> {
        setAllIsSending(true)
        return getAll()
    }

}
