/*
 * Checks that Kiki.init logs one app_init event and, with a count limit of 1, posts it at once
 * with its event type, client type and uuid.
 */
package dev.kiki.common.internal.actionlog

import dev.kiki.common.Kiki
import dev.kiki.common.hostApp
import dev.kiki.common.idleUntil
import dev.kiki.common.internal.actionlog.data.local.ActionLogDao
import dev.kiki.common.internal.datasource.SettingsSharedDataSource
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.update.ConfigRepository
import dev.kiki.common.startServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Its own class: Analytics keeps the repository of the first init in this process.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun initSendsTheAppInitEventAtACountLimitOfOne() {
        val server = startServer()
        val context = hostApp()
        // Put before init, so the first submit already reaches the limit.
        SettingsSharedDataSource(context).put(ConfigRepository.KEY_ACTION_LOG_CONFIG_COUNT_LIMIT, 1)

        Kiki.init(context)
        idleUntil { server.logs("example-app-token").isNotEmpty() }
        val dao = CommonServiceLocator.servicesMap[ActionLogDao::class.java.name] as ActionLogDao
        // Also waits for the DAO to empty, which shows that the posted row was deleted.
        idleUntil { runBlocking { dao.getRowCount() } == 0 }

        // single() fails if the event was posted more than once.
        val log = server.logs("example-app-token").single()
        assertEquals("app_init", log["event"].asString)
        assertEquals("C", log["client_type"].asString)
        assertTrue(log["uuid"].asString.isNotEmpty())
        server.stop()
    }
}
