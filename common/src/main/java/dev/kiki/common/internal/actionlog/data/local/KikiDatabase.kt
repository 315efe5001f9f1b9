/*
 * Room database holding only the action_log table at schema version 1, and exposing its DAO.
 */
package dev.kiki.common.internal.actionlog.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ActionLogEntity::class], version = 1)
internal abstract class KikiDatabase : RoomDatabase() {

    abstract fun actionLogDao(): ActionLogDao

}
