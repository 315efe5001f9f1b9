/*
 * Helpers shared by the tests: hostApp prepares the example app, startServer points the library at
 * an UpdateServerStub through the kiki.base.url property, and idleUntil pumps the main looper
 * until a condition holds. openSheet uses all three to open the update sheet.
 */
package dev.kiki.common

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import dev.kiki.common.internal.ui.ViewTypes
import dev.kiki.example.ExampleUpdateActivity
import dev.kiki.stubs.UpdateServerStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The example host app as Robolectric installs it, with the install source a device reports for
 * an app installed from the shell.
 */
fun hostApp(): Application = RuntimeEnvironment.getApplication().also {
    // Runs on every call, so a test gets the same install source however often it asks.
    shadowOf(it.packageManager).setInstallSourceInfo(it.packageName, "com.android.shell", "com.android.shell")
}

/** Starts the stand-in server on [catalog] and points the library's client at it. */
fun startServer(catalog: String = "stubs/catalog.json", port: Int = 0): UpdateServerStub =
    UpdateServerStub(File(catalog), port).start().also { System.setProperty("kiki.base.url", it.baseUrl) }

/** A new stand-in on stubs/catalog.json, bound to this one's port once it is stopped; not started. */
fun UpdateServerStub.onTheSamePort() = UpdateServerStub(File("stubs/catalog.json"), port)

/** A test catalog from src/test/resources/catalogs. */
fun testCatalog(name: String) = "common/src/test/resources/catalogs/$name.json"

/** Runs the main looper until [condition] holds, while the library's background work goes on. */
fun idleUntil(condition: () -> Boolean) {
    // The limit is ten seconds of wall time. The condition is checked before each round, so one
    // that already holds returns at once.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives background threads time between rounds.
        Thread.sleep(10)
    }
}

/**
 * Opens the example host's update sheet while [server] is bound but not yet answering, as on a
 * network slower than the sheet's first frames; then starts it and runs until position 1 holds a
 * card that is not the loading one.
 */
fun openSheet(server: UpdateServerStub): ExampleUpdateActivity {
    // The property is set before the activity is built, so the sheet's first request goes to this
    // server even though it has not started yet.
    System.setProperty("kiki.base.url", server.baseUrl)
    hostApp()
    val activity = Robolectric.buildActivity(ExampleUpdateActivity::class.java).setup().get()
    // Advances the paused main looper one second while requests wait on the unstarted server.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    server.start()
    // A null holder, before layout, keeps the loop going.
    idleUntil { activity.sheetItem(1)?.itemViewType.let { it != null && it != ViewTypes.LOADING_VIEW_TYPE.viewType } }
    return activity
}

/** The view holder at [position] of the open sheet's list. */
fun ExampleUpdateActivity.sheetItem(position: Int): RecyclerView.ViewHolder? =
    findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)
