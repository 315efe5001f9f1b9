/*
 * Reads a package's version code and icon, using longVersionCode on Android P and later and the
 * int versionCode before that.
 */
package dev.kiki.common.internal.extension

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.os.Build

val PackageInfo.versionCodeSDKAware: Long get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) longVersionCode else versionCode.toLong()

fun PackageInfo.getAppIcon(context: Context): Drawable = applicationInfo.loadIcon(context.packageManager)
