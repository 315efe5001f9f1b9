/*
 * Checks that ConfigRepository fetches the SDK config from UpdateServerStub only when the stored
 * fetch time is missing or old, and that a failed fetch stores nothing.
 */
package dev.kiki.common.internal.update

import dev.kiki.common.Kiki
import dev.kiki.common.hostApp
import dev.kiki.common.idleUntil
import dev.kiki.common.onTheSamePort
import dev.kiki.common.internal.datasource.SettingsSharedDataSource
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.startServer
import dev.kiki.stubs.UpdateServerStub
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    private lateinit var server: UpdateServerStub
    private val context = hostApp()
    private val settings = SettingsSharedDataSource(context)
    /**
     * Read afresh each time; the cast throws until Kiki.init or CommonServiceLocator.initialize
     * has registered the repository.
     */
    private val configRepository
        get() = CommonServiceLocator.servicesMap[ConfigRepository::class.java.name] as ConfigRepository

    /**
     * Each test must assign server first, since reading the unset lateinit field here throws.
     */
    @After
    fun stopServer() = server.stop()

    @Test
    fun initFetchesTheConfigOnceAWeek() {
        server = startServer()
        Kiki.init(context)
        idleUntil { Kiki.getShareLink() == "https://downloads.example.com/kiki-example" }
        assertEquals(1, server.configRequests.get())
        assertEquals(20, settings.get(ConfigRepository.KEY_ACTION_LOG_CONFIG_COUNT_LIMIT, 0))
        assertEquals(1_800_000L, settings.get(ConfigRepository.KEY_ACTION_LOG_CONFIG_TIME_LIMIT, 0L))

        runBlocking { configRepository.getSdkConfigIfNeeded() }
        assertEquals(1, server.configRequests.get())

        // Backdating the fetch time by 8 days (8 × 24 × 3,600,000 = 691,200,000 ms) makes the
        // stored config stale, so a second request must arrive.
        settings.put("config_latest_time", System.currentTimeMillis() - 8 * 24 * 3_600_000L)
        runBlocking { configRepository.getSdkConfigIfNeeded() }
        assertEquals(2, server.configRequests.get())
    }

    @Test
    fun failedFetchSavesNothingSoTheNextCallTriesAgain() {
        server = startServer()
        // Stopped at once so the fetch below fails with nothing listening, while the port stays
        // known for the restart.
        server.stop()
        CommonServiceLocator.initialize(context)

        runBlocking { configRepository.getSdkConfigIfNeeded() }
        assertEquals("https://api.kiki.dev/download/link/example-app-token", Kiki.getShareLink())
        // -1 is the default passed in, so this proves no fetch time was written.
        assertEquals(-1L, settings.get("config_latest_time", -1L))

        server = server.onTheSamePort().start()
        runBlocking { configRepository.getSdkConfigIfNeeded() }
        assertEquals(1, server.configRequests.get())
        assertEquals("https://downloads.example.com/kiki-example", Kiki.getShareLink())
    }
}
