/*
 * Checks whether some activity resolves this intent, and treats any exception from the lookup as
 * not launchable.
 */
package dev.kiki.common.internal.extension

import android.content.Context
import android.content.Intent

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
fun Intent.isAbleToLaunch(context: Context): Boolean = try {
    resolveActivity(context.packageManager) != null
} catch (e: Exception) {
    false
}
