package dev.kiki.common

import android.app.Application
import android.os.Looper
import dev.kiki.stubs.UpdateServerStub
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The example host app as Robolectric installs it, with the install source a device reports for
 * an app installed from the shell.
 */
fun hostApp(): Application = RuntimeEnvironment.getApplication().also {
    shadowOf(it.packageManager).setInstallSourceInfo(it.packageName, "com.android.shell", "com.android.shell")
}

/** Starts the stand-in server on [catalog] and points the library's client at it. */
fun startServer(catalog: String = "stubs/catalog.json", port: Int = 0): UpdateServerStub =
    UpdateServerStub(File(catalog), port).start().also { System.setProperty("kiki.base.url", it.baseUrl) }

/** A test catalog from src/test/resources/catalogs. */
fun testCatalog(name: String) = "001_common/src/test/resources/catalogs/$name.json"

/** Runs the main looper until [condition] holds, while the library's background work goes on. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
