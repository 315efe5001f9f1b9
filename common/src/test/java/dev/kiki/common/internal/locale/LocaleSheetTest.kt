/*
 * Checks that an open update sheet follows Kiki.setLocale: it starts right to left in the default
 * Persian and turns left to right for English without being reopened.
 */
package dev.kiki.common.internal.locale

import android.os.Looper
import android.view.View
import dev.kiki.common.Kiki
import dev.kiki.common.internal.ui.UpdateFragment
import dev.kiki.common.openSheet
import dev.kiki.example.ExampleUpdateActivity
import dev.kiki.stubs.UpdateServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleSheetTest {
    /**
     * Not started here; openSheet starts it.
     */
    private val server = UpdateServerStub(File("stubs/catalog.json"))

    @After
    fun stopServer() = server.stop()

    @Test
    fun openSheetTurnsLeftToRightWhenEnglishIsChosen() {
        val activity = openSheet(server)
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.sheetDirection())

        Kiki.setLocale(Locale("en"))
        // setLocale launches LocaleManager.updateLocale on the main scope, so the looper must run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.sheetDirection())
    }
}

/**
 * Throws if no fragment has UpdateFragment.TAG or if its view is gone.
 */
fun ExampleUpdateActivity.sheetDirection() =
    supportFragmentManager.findFragmentByTag(UpdateFragment.TAG)!!.requireView().layoutDirection
