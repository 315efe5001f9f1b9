/*
 * Converts network response DTOs into the SDK's model objects, supplying fallbacks for missing or
 * out-of-range values. An unknown update type becomes the first enum constant, a null link becomes
 * an empty string, and an absent action-log config takes the repository's default limits.
 */
package dev.kiki.common.internal.update.mapper

import dev.kiki.common.UpdateInfo
import dev.kiki.common.UpdateType
import dev.kiki.common.internal.actionlog.data.ActionLogRepository
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.model.ActionLogConfig
import dev.kiki.common.internal.model.SDKConfig
import dev.kiki.common.internal.update.response.ActionLogConfigDto
import dev.kiki.common.internal.update.response.SDKConfigResponseDto
import dev.kiki.common.internal.update.response.UpdateInfoResponseDto

@KikiInternalApi
internal fun UpdateInfoResponseDto.toUpdateInfo(): UpdateInfo {
    // The index must lie in 0..lastIndex; with three constants, 3 or -1 yields the first constant
    // instead of throwing.
    val updateInfoType: UpdateType =
        if (updateType in 0..UpdateType.values().lastIndex) UpdateType.values()[updateType]
        else UpdateType.values().first()

    // The arguments are positional, so their order must match UpdateInfo's constructor.
    return UpdateInfo(
        availableVersionCode,
        updateInfoType,
        name,
        description,
        link ?: "",
        releaseNotes,
        availableVersionName,
        downloadSize
    )
}


internal fun SDKConfigResponseDto.toSdkConfig(): SDKConfig {
    return SDKConfig(
        shareLink = shareLink,
        actionLogConfig = actionLogConfig.toActionLogConfig(),
    )
}

/**
 * Each limit falls back separately, so a null receiver gets both defaults.
 */
internal fun ActionLogConfigDto?.toActionLogConfig(): ActionLogConfig {
    return ActionLogConfig(
        timeLimitInMillis = this?.timeLimitInMillis ?: ActionLogRepository.DEFAULT_ACTION_LOG_AGE_LIMIT_IN_MILLIS,
        countLimit = this?.countLimit ?: ActionLogRepository.DEFAULT_ACTION_LOG_COUNT_SENDING_LIMIT
    )
}
