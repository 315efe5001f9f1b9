/*
 * Gives the host app one object for the library: init builds the services through
 * CommonServiceLocator, applies the preferred locale to Strings, logs the init event and starts
 * getSdkConfigIfNeeded, and the other calls use the services that init registered. Async work runs
 * on one MainScope, so results and locale changes land on the main thread after each call has
 * returned.
 */
package dev.kiki.common

import android.content.Context

import dev.kiki.common.internal.actionlog.Analytics
import dev.kiki.common.internal.actionlog.Event
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.locale.LocaleManager
import dev.kiki.common.internal.locale.strings.Strings
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.update.ConfigRepository
import dev.kiki.common.internal.update.UpdateInfoRepository
import dev.kiki.common.internal.update.mapper.toUpdateInfo

import java.util.Locale

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The host app's entry point: [init] once, then ask for update info, switch the locale or read
 * the share link.
 */
object Kiki : LocaleAware {
    /**
     * MainScope is never cancelled here, and its supervisor job keeps one failed launch from
     * stopping later ones.
     */
    private val scope = MainScope()

    private val configRepository
        get() = CommonServiceLocator.servicesMap[ConfigRepository::class.java.name] as ConfigRepository

    fun init(context: Context) {
        // This must come first, because the configRepository getter and Strings below need the
        // registered services; the application context keeps no Activity alive.
        CommonServiceLocator.initialize(context.applicationContext)
        Strings.updateLanguage(configRepository.getPreferredLocale())
        Analytics.log(Event.KikiInitiated(CommonServiceLocator.sdkType))
        // init returns before this fetch ends, and its result is not awaited.
        scope.launch { configRepository.getSdkConfigIfNeeded() }
    }

    /**
     * Asks the server for this app's update info; the callback's handlers run on the main thread.
     */
    fun getUpdateInfo(callback: UpdateInfoCallback.() -> Unit) {
        val updateInfoCallback = UpdateInfoCallback().apply(callback)
        val repository =
            CommonServiceLocator.servicesMap[UpdateInfoRepository::class.java.name] as UpdateInfoRepository
        scope.launch {
            when (val either = repository.getUpdateInfo(CommonServiceLocator.sdkType)) {
                is Either.Success -> updateInfoCallback.getInfoSucceed(either.value.toUpdateInfo())
                is Either.Failure -> updateInfoCallback.getInfoFailed(either.error)
            }
        }
    }

    override fun setLocale(newLocale: Locale) {
        Strings.updateLanguage(newLocale)
        scope.launch { LocaleManager.updateLocale(newLocale) }
    }

    fun getShareLink(): String = configRepository.getShareLink()
}
