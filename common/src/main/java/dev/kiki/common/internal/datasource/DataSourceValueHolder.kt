/*
 * Lets a Long property be declared by delegation, so each read and write goes straight to the
 * shared settings.
 */
package dev.kiki.common.internal.datasource

import dev.kiki.common.internal.annotaion.KikiInternalApi

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that reads and writes one setting of [source] under [key].
 */
@KikiInternalApi
class DataSourceValueHolder(
    private val source: SettingsSharedDataSource,
    private val key: String,
    private val default: Long,
) : ReadWriteProperty<Any?, Long> {

    /**
     * Reads again every time, so a value written elsewhere under the same key is seen at once.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long = source.get(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) = source.put(key, value)
}
