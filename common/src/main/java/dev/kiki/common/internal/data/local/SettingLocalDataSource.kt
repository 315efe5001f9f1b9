/*
 * Gives the library one client id per install, stored in the settings and created on the first
 * read.
 */
package dev.kiki.common.internal.data.local

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.datasource.SettingsSharedDataSource

import java.util.UUID

@KikiInternalApi
internal class SettingLocalDataSource(private val settings: SettingsSharedDataSource) {

    /**
     * A random id made on first use and kept in the settings, so it stays the same afterwards.
     */
    fun getClientId(): String =
        settings.get(KEY_CLIENT_ID, "").ifEmpty {
            // When nothing is stored yet, a random UUID is made and saved, so later calls return
            // the same id.
            UUID.randomUUID().toString().also { settings.put(KEY_CLIENT_ID, it) }
        }

    private companion object {
        const val KEY_CLIENT_ID = "client_id"
    }
}
