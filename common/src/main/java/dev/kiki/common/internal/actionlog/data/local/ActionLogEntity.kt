/*
 * Room row for one action log, keyed by uuid. New rows start with is_sending false, so they stay
 * outside a batch until setAllIsSending marks them.
 */
package dev.kiki.common.internal.actionlog.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "action_log")
internal class ActionLogEntity(
    @field:ColumnInfo(name = "uuid") @field:PrimaryKey val uuid: String,
    @field:ColumnInfo(name = "event_type") val eventType: String,
    @field:ColumnInfo(name = "event_time") val eventTime: Long,
    @field:ColumnInfo(name = "sdk_type") val sdkType: String,
    @field:ColumnInfo(name = "is_sending") val isSending: Boolean=false
)
