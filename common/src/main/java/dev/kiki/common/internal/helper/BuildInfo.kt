/*
 * Checks the device SDK against a given level and exposes a debug flag fixed at false.
 */
package dev.kiki.common.internal.helper

import android.os.Build

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi fun isApiLevelAndUp(versionCode: Int) = Build.VERSION.SDK_INT >= versionCode

@KikiInternalApi fun isDebug() = false
