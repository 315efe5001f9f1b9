package dev.kiki.common

import dev.kiki.common.internal.annotaion.KikiInternalApi

class UpdateInfoCallback {
    @get:JvmName("getGetInfoSucceed")
    @KikiInternalApi
    var getInfoSucceed = { it: UpdateInfo ->  }
    @get:JvmName("getGetInfoFailed")
    @KikiInternalApi
    var getInfoFailed = { it: Throwable -> }

    /**
     * Replaces any earlier handler; the defaults do nothing, so unregistered outcomes are dropped.
     */
    fun onSuccess(block: (UpdateInfo) -> Unit) {
        getInfoSucceed = { block(it) }
    }
    fun onFailed(block: (Throwable) -> Unit) {
        getInfoFailed = { block(it) }
    }
}
