/*
 * Analytics events, each carrying an event name and SDK type.
 */
package dev.kiki.common.internal.actionlog

import dev.kiki.common.internal.annotaion.KikiInternalApi
import java.util.Locale

@KikiInternalApi
sealed class Event {
    abstract val name: String
    abstract val sdkType: String

    class KikiInitiated(override val sdkType: String) : Event() {
        override val name = "app_init"
    }

    /**
     * Name follows the locale's language: fa and en get fixed names, others become
     * unsupported_lang_ plus the code, e.g. unsupported_lang_de.
     */
    sealed class SetLocaleCalled(private val locale: Locale) : Event() {
        override val name: String
            get() = when (locale.language) {
                "fa" -> "set_fa_locale"
                "en" -> "set_en_locale"
                else -> "unsupported_lang_${locale.language}"
            }
    }
}
