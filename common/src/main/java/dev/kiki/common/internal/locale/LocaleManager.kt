package dev.kiki.common.internal.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.update.ConfigRepository

import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@KikiInternalApi object LocaleManager {
  private val configRepository by lazy {
    CommonServiceLocator.servicesMap[ConfigRepository::class.java.name] as ConfigRepository
  }
  private val context by lazy { CommonServiceLocator.servicesMap[Context::class.java.name] as Context }

  private fun getLocalizedResources(context: Context, locale: Locale): Resources {
    // Copies the configuration so the source context's locale stays unchanged.
    val config = Configuration(context.resources.configuration)
    config.setLocale(locale)

    return context.createConfigurationContext(config).resources
  }

  private val locale
    get() = configRepository.getPreferredLocale()
  /**
   * Starts at the saved preference, then emits each locale that updateLocale is given.
   */
  private val _localeFlow = MutableStateFlow(locale)
  val localeFlow: Flow<Locale> = _localeFlow

  @Volatile private var localizedResource: Resources? = null

  suspend fun updateLocale(newLocale: Locale) {
    configRepository.saveUserPreferredLocale(newLocale)
    // Cleared before emitting so collectors reading resources get the new locale.
    localizedResource = null
    _localeFlow.emit(newLocale)
  }

  internal fun getLocalizedResources(): Resources {
    // Built once from the preferred locale and reused until updateLocale clears it. The value
    // built or read here is returned, even if updateLocale clears the field meanwhile.
    var resources = localizedResource
    if (resources == null) {
      synchronized(LocaleManager) {
        resources = localizedResource
        if (resources == null) {
          resources = getLocalizedResources(context, locale)
          localizedResource = resources
        }
      }
    }
    return requireNotNull(resources)
  }
}
