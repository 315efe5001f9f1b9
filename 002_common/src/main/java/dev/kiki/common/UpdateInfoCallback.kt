package dev.kiki.common

class UpdateInfoCallback {

    /**
     * Defaults are no-ops; each onSuccess or onFailed call replaces the previous handler.
     */
    var getInfoSucceed: (UpdateInfo) -> Unit = {}

    var getInfoFailed: (Throwable) -> Unit = {}

    fun onSuccess(
        block: (UpdateInfo) -> Unit
    ) {
        getInfoSucceed = { block(it) }
    }

    fun onFailed(
        block: (Throwable) -> Unit
    ) {
        getInfoFailed = { block(it) }
    }

}
