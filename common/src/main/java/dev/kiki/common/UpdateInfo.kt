/*
 * Serializable description of an available update, compared against the installed app's version
 * code to decide whether an update exists.
 */
package dev.kiki.common

import android.content.Context
import dev.kiki.common.internal.extension.versionCodeSDKAware
import dev.kiki.common.internal.helper.PackageManager
import java.io.Serializable

class UpdateInfo(
    val availableVersionCode: Long = -1,
    val updateType: UpdateType,
    val name: String,
    val description: String,
    val link: String,
    val releaseNotes: List<String>,
    val availableVersionName: String,
    val downloadSize: Long,
) : Serializable {
    fun isUpdateAvailable(context: Context): Boolean {
        // Strictly greater: an equal version code reports no update.
        return availableVersionCode > PackageManager.getPackageInfo(context).versionCodeSDKAware
    }

    /**
     * An empty link means no external link.
     */
    fun hasExternalLink(): Boolean = link.isNotEmpty()
    fun isForceUpdate(): Boolean = updateType == UpdateType.FORCE
}
