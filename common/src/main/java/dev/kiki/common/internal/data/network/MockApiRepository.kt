/*
 * Decides whether an API is mocked by checking its name against an overridable list of names.
 */
package dev.kiki.common.internal.data.network

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
open class MockApiRepository {

    /**
     * Builds a new list on each access; subclasses override this to change which names are mocked.
     */
    @KikiInternalApi
    open val mockApiList: List<String>
        get() = listOf(
            "GetAppUpdateInfoRequest",
            "GetAppDownloadInfoRequest"
        )

    /**
     * Uses an exact, case-sensitive string match.
     */
    @KikiInternalApi
    open fun isMockApiEnable(apiName:String) = apiName in mockApiList

}
