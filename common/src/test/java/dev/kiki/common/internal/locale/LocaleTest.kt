/*
 * Checks that the chosen language reaches both the Android resources and the Strings table and
 * survives another init, and that Strings fills placeholders in order.
 */
package dev.kiki.common.internal.locale

import android.os.Looper
import dev.kiki.common.Kiki
import dev.kiki.common.R
import dev.kiki.common.hostApp
import dev.kiki.common.internal.helper.getKikiResources
import dev.kiki.common.internal.locale.strings.Strings
import dev.kiki.common.startServer
import dev.kiki.stubs.UpdateServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleTest {
    private val server: UpdateServerStub = startServer()

    @After
    fun stopServer() = server.stop()

    /**
     * Both sources must give the same text.
     */
    private fun assertTryAgainIs(text: String) {
        assertEquals(text, getKikiResources().getString(R.string.kiki_try_again))
        assertEquals(text, Strings.get(Strings.R.KIKI_TRY_AGAIN))
    }

    private fun switchTo(locale: Locale) {
        Kiki.setLocale(locale)
        // Runs the LocaleManager update that setLocale launched on the main scope.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun persianUntilAnotherLanguageIsChosenWhichIsKept() {
        val context = hostApp()
        Kiki.init(context)
        assertTryAgainIs("تلاش مجدد")

        switchTo(Locale("en"))
        assertTryAgainIs("Try again")

        // A second init reads the saved choice, so English stays.
        Kiki.init(context)
        assertTryAgainIs("Try again")

        // German leaves the English text in place.
        switchTo(Locale("de"))
        assertTryAgainIs("Try again")
    }

    @Test
    fun stringsFormatPlaceholdersInOrder() {
        Strings.updateLanguage(Locale("en"))

        // The two arguments fill the placeholders in order: 3 MB first, then 10 MB.
        assertEquals("3 MB / 10 MB", Strings.get(Strings.R.KIKI_DOWNLOADING_PERCENTAGE, "3 MB", "10 MB"))
    }
}
