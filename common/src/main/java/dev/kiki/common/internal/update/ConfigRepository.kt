/*
 * Keeps SDK settings in a shared settings store and refreshes them from the remote source at most
 * about once a week. getSdkConfigIfNeeded compares the saved fetch time with the clock and, on
 * success, stores the share link, the fetch time and the action log limits together. The getters
 * read those stored values, with defaults built at read time. The preferred locale is stored and
 * read on its own, apart from the remote fetch.
 */
package dev.kiki.common.internal.update

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.datasource.AppInfoDataSource
import dev.kiki.common.internal.datasource.SettingsSharedDataSource
import dev.kiki.common.internal.model.ActionLogConfig
import dev.kiki.common.internal.util.logging.Logger
import java.util.Locale

/**
 * Repository for SDK configurations, like setting configurations.
 */
@KikiInternalApi
class ConfigRepository(
    private val remoteDataSource: ConfigRemoteDataSource,
    private val sharedDataSource: SettingsSharedDataSource,
    private val appInfoDataSource: AppInfoDataSource
) {

    private fun saveActionLogConfig(actionLogConfig: ActionLogConfig) {
        sharedDataSource.put(KEY_ACTION_LOG_CONFIG_TIME_LIMIT, actionLogConfig.timeLimitInMillis)
        sharedDataSource.put(KEY_ACTION_LOG_CONFIG_COUNT_LIMIT, actionLogConfig.countLimit)
    }

    suspend fun getSdkConfigIfNeeded() {
        val latestSaveConfigTime =
            sharedDataSource.get(KEY_CONFIG_LATEST_TIME, LATEST_DEFAULT_TIME)

        val currentTime = System.currentTimeMillis()
        // Example: saved at T and now T plus three days gives 259,200,000 ms, which is below one
        // week, so no fetch happens.
        val configOutDated = (currentTime - latestSaveConfigTime) >= ONE_WEEK_IN_MILLIS
        // Minus one is the default when no fetch time is stored, so it marks a first run.
        val isFirstTime = latestSaveConfigTime == LATEST_DEFAULT_TIME

        if (isFirstTime || configOutDated) {
            val appToken = appInfoDataSource.getAppToken()
            val configEither = remoteDataSource.getSDKConfig(appToken)
            when (configEither) {
                is Either.Success -> {
                    sharedDataSource.put(KEY_SHARE_LINK, configEither.value.shareLink)
                    // The time is written only on success, so after a failure the next call
                    // fetches again.
                    sharedDataSource.put(KEY_CONFIG_LATEST_TIME, currentTime)
                    saveActionLogConfig(configEither.value.actionLogConfig)
                }
                is Either.Failure -> {
                    Logger.w(configEither.error)
                }
            }
        }
    }

    fun getShareLink(): String {
        // Until a fetched link has been saved, the link is the default base followed by the
        // current app token.
        val defaultShareLink = "$KIKI_SHARE_DEFAULT_BASE_LINK${appInfoDataSource.getAppToken()}"
        return sharedDataSource.get(KEY_SHARE_LINK, defaultShareLink)
    }

    fun saveUserPreferredLocale(newLocale: Locale) {
        // Only the language code is kept, so the locale's country and variant are dropped.
        sharedDataSource.put(KEY_DEVELOPER_PREFERRED_LOCALE, newLocale.language)
    }

    fun getPreferredLocale(): Locale {
        val selectedLocale = sharedDataSource.get(KEY_DEVELOPER_PREFERRED_LOCALE, "")
            .ifEmpty { "fa" }
        return Locale(selectedLocale)
    }

    companion object {
        private const val KIKI_SHARE_DEFAULT_BASE_LINK = "https://api.kiki.dev/download/link/"
        private const val KEY_SHARE_LINK = "share_link"
        private const val KEY_DEVELOPER_PREFERRED_LOCALE = "preferred_locale"
        private const val KEY_CONFIG_LATEST_TIME = "config_latest_time"
        private const val LATEST_DEFAULT_TIME = -1L
        private const val ONE_WEEK_IN_MILLIS = 604_800_000
        const val KEY_ACTION_LOG_CONFIG_TIME_LIMIT = "key_action_log_config_time_limit"
        const val KEY_ACTION_LOG_CONFIG_COUNT_LIMIT = "key_action_log_config_count_limit"
    }
}
