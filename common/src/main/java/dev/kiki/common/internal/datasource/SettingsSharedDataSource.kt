/*
 * Typed get and put pairs over one private SharedPreferences file, with defaults for absent keys.
 */
package dev.kiki.common.internal.datasource

import android.content.Context

import dev.kiki.common.internal.annotaion.KikiInternalApi

/**
 * The library's settings, kept in the host app's SharedPreferences.
 */
@KikiInternalApi
class SettingsSharedDataSource(context: Context) {

    /**
     * Android keeps one instance per file name in a process, so all instances of this class share
     * their writes.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun get(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun get(key: String, default: Int): Int = preferences.getInt(key, default)

    fun get(key: String, default: Long): Long = preferences.getLong(key, default)

    /**
     * apply updates memory at once and writes to disk later; read a key back with the type it was
     * put with, because a get of a mismatched type throws.
     */
    fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun put(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun put(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    private companion object {
        const val PREFERENCES_NAME = "kiki_settings"
    }
}
