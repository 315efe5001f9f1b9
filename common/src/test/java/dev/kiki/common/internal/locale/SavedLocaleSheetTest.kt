/*
 * Checks that an English choice saved only through ConfigRepository, with no setLocale call, makes
 * a newly opened sheet lay out left to right.
 */
package dev.kiki.common.internal.locale

import android.os.Looper
import android.view.View
import dev.kiki.common.Kiki
import dev.kiki.common.hostApp
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.update.ConfigRepository
import dev.kiki.common.openSheet
import dev.kiki.stubs.UpdateServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Locale

/**
 * Its own class, so LocaleManager is new in this process when the sheet opens.
 */
@RunWith(RobolectricTestRunner::class)
class SavedLocaleSheetTest {
    /**
     * Started inside openSheet.
     */
    private val server = UpdateServerStub(File("stubs/catalog.json"))

    @After
    fun stopServer() = server.stop()

    @Test
    fun sheetOpenedWithEnglishSavedStaysLeftToRight() {
        // init registers the ConfigRepository that is used next.
        Kiki.init(hostApp())
        (CommonServiceLocator.servicesMap[ConfigRepository::class.java.name] as ConfigRepository)
            .saveUserPreferredLocale(Locale("en"))

        val activity = openSheet(server)
        // One more second, so locale work queued when the sheet opened has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The default Persian would give right to left.
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.sheetDirection())
    }
}
