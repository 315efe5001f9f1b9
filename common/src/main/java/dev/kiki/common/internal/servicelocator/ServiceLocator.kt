/*
 * Contract for a string-keyed service registry, set up from a Context and tagged with an SDK type
 * string.
 */
package dev.kiki.common.internal.servicelocator

import android.content.Context

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
interface ServiceLocator {

    @KikiInternalApi
    fun initialize(context: Context)

    @KikiInternalApi
    fun initAndPutInMap(
        locator: ServiceLocator,
        context: Context,
    ) {
        locator.initialize(context)
        // Runs after initialize; keys already present are overwritten by the other locator's
        // values.
        servicesMap.putAll(locator.getAll())
    }

    @KikiInternalApi
    fun getAll(): HashMap<String, Any> = servicesMap

    @KikiInternalApi
    val servicesMap: HashMap<String, Any>

    @KikiInternalApi
    val sdkType: String
}
