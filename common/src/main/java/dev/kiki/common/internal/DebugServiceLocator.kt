/*
 * Singleton service locator that keeps services in one shared mutable map and takes its SDK type
 * from build config. It leaves initialization and registration to the ServiceLocator defaults.
 */
package dev.kiki.common.internal

import android.content.Context
import dev.kiki.common.BuildConfig
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.servicelocator.ServiceLocator

object DebugServiceLocator : ServiceLocator {
    override val servicesMap: HashMap<String, Any> = HashMap()

    @KikiInternalApi
    override val sdkType: String = BuildConfig.SDK_TYPE

    /**
     * Does no setup.
     */
    override fun initialize(context: Context) {
    }

    /**
     * Returns the live map itself, so callers' changes affect this locator's services.
     */
    override fun getAll(): HashMap<String, Any> {
        return servicesMap
    }

    @KikiInternalApi
    override fun initAndPutInMap(
        locator: ServiceLocator,
        context: Context
    ) {
        // Only forwards to the ServiceLocator default, so registration works exactly as the
        // interface defines it.
        super.initAndPutInMap(locator, context)
    }
}
