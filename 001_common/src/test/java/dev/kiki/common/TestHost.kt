package dev.kiki.common

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The example host app as Robolectric installs it, with the install source a device reports for
 * an app installed from the shell.
 */
fun hostApp(): Application = RuntimeEnvironment.getApplication().also {
    shadowOf(it.packageManager).setInstallSourceInfo(it.packageName, "com.android.shell", "com.android.shell")
}
