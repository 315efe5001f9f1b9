/*
 * Relies on one real-time polling loop: the server answers on its own thread, but Robolectric runs
 * main-looper work only when idled. The card the loop finds is what the printing and the click
 * then read.
 */
package dev.kiki.example

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.kiki.common.R
import dev.kiki.stubs.UpdateServerStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Runs the example under Robolectric against the stand-in server (`mvn -q test -Dtest=ExampleRun`):
 * opens the update sheet, prints what it shows, taps its button and prints the address opened.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    @Test
    fun run() {
        val server = UpdateServerStub(File("stubs/catalog.json"))
        // Set before the activity is built, since Kiki.init runs in its onCreate.
        System.setProperty("kiki.base.url", server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.shell", "com.android.shell")

        val activity = Robolectric.buildActivity(ExampleUpdateActivity::class.java).setup().get()
        // The sheet slides up while it waits for the server, which answers once started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.start()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        var card: View? = null
        // Polls up to 1000 times with a 10 ms real sleep, about 10 s in all, idling the main
        // looper each round so work posted from the network thread gets run.
        for (attempt in 1..1000) {
            // Adapter position 1 counts only once its view holds R.id.name, so a holder bound with
            // another layout keeps the loop going.
            card = recyclerView.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { it.findViewById<View>(R.id.name) != null }
            if (card != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        checkNotNull(card) { "The sheet showed no update card" }

        fun text(id: Int) = card.findViewById<TextView>(id).text
        // The action button is looked up in the activity, not in the card.
        val button = activity.findViewById<TextView>(R.id.actionView)
        println("Name:          ${text(R.id.name)}")
        println("Version:       ${text(R.id.version)}")
        println("Description:   ${text(R.id.description)}")
        println("Download size: ${text(R.id.downloadSize)}")
        println("Release notes: ${text(R.id.releaseNoteTextView)}")
        println("Button:        ${button.text}")

        button.performClick()
        // Null is printed when the click started no activity.
        println("Opened:        ${shadowOf(app).nextStartedActivity?.data}")
        server.stop()
    }
}
