/*
 * Drives the example host's update sheet through catalogs on an UpdateServerStub. It checks the
 * card's texts, the update link, the error card with retry, and a drag that must snap back. It
 * also checks that the close button and an outside tap finish the activity, and that a force
 * update keeps it open. Position 0 of the list is the area above the card, and position 1 is the
 * card itself.
 */
package dev.kiki.common.internal.ui

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.kiki.common.R
import dev.kiki.common.hostApp
import dev.kiki.common.idleUntil
import dev.kiki.common.onTheSamePort
import dev.kiki.common.openSheet
import dev.kiki.common.sheetItem
import dev.kiki.common.testCatalog
import dev.kiki.example.ExampleUpdateActivity
import dev.kiki.stubs.UpdateServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdateSheetTest {
    private lateinit var server: UpdateServerStub

    @After
    fun stopServer() = server.stop()

    /**
     * openSheet starts the server and waits until position 1 shows something other than the
     * loading card.
     */
    private fun open(catalog: String = "stubs/catalog.json"): ExampleUpdateActivity {
        server = UpdateServerStub(File(catalog))
        return openSheet(server)
    }

    private fun ExampleUpdateActivity.cardText(id: Int) =
        sheetItem(1)!!.itemView.findViewById<TextView>(id).text.toString()

    /**
     * Moves the paused main looper's clock forward and runs whatever falls due.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun newerVersionShowsTheCardAndItsButtonOpensTheLink() {
        val activity = open()

        assertEquals(ViewTypes.DATA_VIEW_TYPE.viewType, activity.sheetItem(1)!!.itemViewType)
        assertEquals("Kiki Example", activity.cardText(R.id.name))
        assertEquals("به روزرسانی به: 1.1.0", activity.cardText(R.id.version))
        assertEquals("حجم: 5 MB", activity.cardText(R.id.downloadSize))
        // Release notes are joined with a comma and a newline.
        assertEquals("Starts twice as fast,\nThe settings screen keeps your choices", activity.cardText(R.id.releaseNoteTextView))
        val button = activity.findViewById<TextView>(R.id.actionView)
        assertTrue(button.isShown)
        assertEquals("Update now", button.text.toString())

        // The button opens the link with an ACTION_VIEW intent, which the shadow application
        // records instead of starting.
        button.performClick()
        val opened = shadowOf(hostApp()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://downloads.example.com/kiki-example-1.1.0.apk", opened.dataString)
    }

    @Test
    fun installedVersionShowsUpToDateWithoutSize() {
        val activity = open(testCatalog("up-to-date"))

        assertEquals("شما آخرین نسخه برنامه را نصب دارید.", activity.cardText(R.id.version))
        assertEquals("Kiki Example 3 آخرین نسخه در دسترس هست.", activity.cardText(R.id.description))
        // With no update the size row is GONE, not just empty.
        assertEquals(View.GONE, activity.sheetItem(1)!!.itemView.findViewById<View>(R.id.downloadSize).visibility)
    }

    /** A finger drags the list [distance] pixels down, holds still, and lifts. */
    private fun ExampleUpdateActivity.drag(distance: Int) {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        val start = SystemClock.uptimeMillis()
        var y = list.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // Four moves of distance / 4 each, 100 ms apart; for 76 px that is 19 px a step.
        for (step in 1..4) {
            y += distance / 4f
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 100, MotionEvent.ACTION_MOVE, 10f, y, 0))
        }
        // Lifting 1.1 s after the last move leaves no velocity, so the release is a plain drag,
        // not a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 1500, MotionEvent.ACTION_UP, 10f, y, 0))
    }

    @Test
    fun unknownTokenShowsTheErrorAndRetryLoadsAgain() {
        val activity = open(testCatalog("empty"))
        // The empty catalog makes the server answer with an error, and the card shows its message.
        assertEquals(ViewTypes.ERROR_VIEW_TYPE.viewType, activity.sheetItem(1)!!.itemViewType)
        assertEquals("No app with token example-app-token", activity.sheetItem(1)!!.itemView.findViewById<TextView>(R.id.errorTextView).text.toString())

        // Stopped and replaced by an unstarted server on the same port, so the retry's request
        // waits.
        server.stop()
        server = server.onTheSamePort()
        activity.sheetItem(1)!!.itemView.findViewById<View>(R.id.errorRetryButton).performClick()
        idleFor(100)
        // Until the server starts, retry shows the loading card.
        assertEquals(ViewTypes.LOADING_VIEW_TYPE.viewType, activity.sheetItem(1)!!.itemViewType)

        server.start()
        idleUntil { activity.sheetItem(1)?.itemViewType == ViewTypes.DATA_VIEW_TYPE.viewType }
        assertEquals("Kiki Example", activity.cardText(R.id.name))

        // The sheet opens scrolled by the card's 200 px and the threshold is 160 px. Counted once,
        // this drag, less the touch slop, ends between seven tenths of the threshold and the
        // threshold and snaps back; counted twice, it would dismiss the sheet.
        activity.drag(76)
        idleFor(1000)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closeButtonFinishesAfterTheDismissDelay() {
        val activity = open()

        activity.sheetItem(1)!!.itemView.findViewById<View>(R.id.closeButton).performClick()
        // The close delay is more than 100 ms and at most 250 ms.
        idleFor(100)
        assertFalse(activity.isFinishing)
        idleFor(150)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tapOnTheEmptyAreaFinishes() {
        val activity = open()

        activity.sheetItem(0)!!.itemView.performClick()
        // A tap on position 0 finishes the activity within the same 250 ms.
        idleFor(250)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forceUpdateHidesCloseAndCannotBeDismissed() {
        val activity = open(testCatalog("force"))

        assertFalse(activity.sheetItem(1)!!.itemView.findViewById<View>(R.id.closeButton).isShown)
        activity.sheetItem(0)!!.itemView.performClick()
        // A whole second passes, and a force update still keeps the sheet open.
        idleFor(1000)
        assertFalse(activity.isFinishing)
    }
}
