package dev.kiki.common

import android.content.Context
import java.io.Serializable

class UpdateInfo(
    val availableVersionCode: Long = -1,
    val updateType: UpdateType,
    val name: String,
    val description: String,
    val link: String,
    val releaseNotes: List<String>,
    val availableVersionName: String,
    val downloadSize: Long
) : Serializable {

    fun isUpdateAvailable(context: Context): Boolean {
        return false
    }

    /**
     * Any non-empty link, even only whitespace, counts as external.
     */
    fun hasExternalLink(): Boolean {
        return link.isNotEmpty()
    }

    /**
     * Only FORCE matches; HARD returns false.
     */
    fun isForceUpdate(): Boolean {
        return updateType == UpdateType.FORCE
    }
}
