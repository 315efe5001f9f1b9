/*
 * Holds one success and one failure handler, both no-ops until set; each later call replaces the
 * previous handler.
 */
package dev.kiki.common

import dev.kiki.common.internal.annotaion.KikiInternalApi

class UpdateInfoCallback {
    @KikiInternalApi
    var getInfoSucceed = { _: UpdateInfo -> }
    @KikiInternalApi
    var getInfoFailed = { _: Throwable -> }

    fun onSuccess(block: (UpdateInfo) -> Unit) {
        getInfoSucceed = { block(it) }
    }
    fun onFailed(block: (Throwable) -> Unit) {
        getInfoFailed = { block(it) }
    }
}
