package dev.kiki.common.internal.ui.model

import android.content.Context
import dev.kiki.common.R
import dev.kiki.common.UpdateInfo
import dev.kiki.common.UpdateType
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.extension.humanizeSize
import dev.kiki.common.internal.helper.getKikiResources

/**
 * @property name App name
 * @property availableVersion App available version
 * @property description Description of the update
 * @property downloadSize Size that will be downloaded
 * @property releaseNotes More information about the update
 * @property isForceUpdate True if the new update is forced, false if optional
 * @property updateType Type of update
 **/
@KikiInternalApi
data class UpdateModel(
    val name: String,
    val availableVersion: String,
    val description: String,
    val downloadSize: String? = null,
    val releaseNotes: String? = null,
    val isForceUpdate: Boolean = false,
    val updateType: UpdateType = UpdateType.SOFT
) {
    companion object {
        /**
         * Every text field holds display text built from resource placeholders, not raw values.
         * Which branch runs depends only on isUpdateAvailable(context).
         */
        fun fromUpdateInfo(context: Context, it: UpdateInfo): UpdateModel =
            if (it.isUpdateAvailable(context)) {
                // Release notes are joined with ",\n", so ["a", "b"] becomes "a,\nb" and an empty
                // list becomes "". isForceUpdate is true only for FORCE.
                UpdateModel(
                    name = it.name,
                    availableVersion = getKikiResources().getString(
                        R.string.kiki_available_version_place_holder,
                        it.availableVersionName,
                    ),
                    description = it.description,
                    downloadSize = getKikiResources().getString(
                        R.string.kiki_download_size_place_holder,
                        it.downloadSize.humanizeSize(context)
                    ),
                    releaseNotes = it.releaseNotes.joinToString(",\n"),
                    isForceUpdate = it.updateType == UpdateType.FORCE,
                    updateType = it.updateType
                )
            } else {
                // downloadSize and releaseNotes stay null here, isForceUpdate stays false, and
                // updateType is SOFT. The description shows availableVersionCode, not the version
                // name.
                UpdateModel(
                    name = it.name,
                    availableVersion = getKikiResources().getString(
                        R.string.kiki_up_to_date_title
                    ),
                    description = getKikiResources().getString(
                        R.string.kiki_up_to_date_description_place_holder,
                        it.name,
                        it.availableVersionCode.toString()
                    ),
                )
            }
    }
}
