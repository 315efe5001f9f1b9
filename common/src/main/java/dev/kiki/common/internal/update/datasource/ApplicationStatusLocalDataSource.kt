/*
 * Keeps the application version as a Long in SettingsSharedDataSource, with DataSourceValueHolder
 * handling reads and writes through property delegation.
 */
package dev.kiki.common.internal.update.datasource

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.datasource.DataSourceValueHolder
import dev.kiki.common.internal.datasource.SettingsSharedDataSource

@KikiInternalApi
internal class ApplicationStatusLocalDataSource(sharedDataSource: SettingsSharedDataSource) {

    /**
     * Stored under "application_version"; reads return 0 until a value has been written.
     */
    var version: Long by DataSourceValueHolder(
        sharedDataSource,
        KEY_APPLICATION_VERSION,
        0L
    )

    private companion object {
        // Renaming this key would leave previously stored versions unread, so reads would fall
        // back to 0.
        const val KEY_APPLICATION_VERSION = "application_version"
    }
}
