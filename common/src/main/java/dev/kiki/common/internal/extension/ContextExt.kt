/*
 * Context helpers that read the primary locale with an API-level check, skip work when the Context
 * is a finishing Activity, and open a URL through a view intent.
 */
package dev.kiki.common.internal.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.helper.isApiLevelAndUp

import java.util.Locale

/**
 * From API N on, the first entry of the locale list is taken; older versions use the single
 * deprecated locale field.
 */
internal fun Context.getCurrentLocale(): Locale =
    if (isApiLevelAndUp(Build.VERSION_CODES.N)) {
        resources.configuration.locales[0]
    } else {
        resources.configuration.locale
    }

@KikiInternalApi
public inline fun Context.ifContextValid(func: Context.() -> Unit): Unit? {
    // Returns null without running func for a finishing Activity, otherwise Unit.
    if (this is Activity && isFinishing) return null
    return this.func()
}

public fun Context.openUrl(
    url: String,
    failedToOpen: (Throwable) -> Unit = {},
) {
    // An empty url is ignored without calling failedToOpen.
    if (url.isEmpty()) return
    val i = Intent()
    i.action = Intent.ACTION_VIEW
    i.data = Uri.parse(url)
    // NEW_TASK lets this start an activity from a non-Activity Context.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(i)
    } catch (ex: ActivityNotFoundException) {
        // Only a missing handler is reported through failedToOpen; other exceptions from
        // startActivity propagate.
        failedToOpen(IllegalStateException("No Activity Found for opening :${i.data}", ex))
    }
}

@KikiInternalApi
public fun Context.getLocale(): Locale {
    val configuration = resources.configuration
    return if (isApiLevelAndUp(Build.VERSION_CODES.N)) {
        configuration.locales[0]
    } else {
        configuration.locale
    }
}
