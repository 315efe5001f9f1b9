/*
 * Checks the action log's send rule. Rows stay in the DAO until the count or age limit is hit, and
 * then the batch is posted and deleted. A failed post keeps the rows, and logs submitted during a
 * post go out only once.
 */
package dev.kiki.common.internal.actionlog

import dev.kiki.common.hostApp
import dev.kiki.common.onTheSamePort
import dev.kiki.common.internal.actionlog.data.ActionLog
import dev.kiki.common.internal.actionlog.data.ActionLogRepository
import dev.kiki.common.internal.actionlog.data.local.ActionLogDao
import dev.kiki.common.internal.datasource.SettingsSharedDataSource
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.update.ConfigRepository
import dev.kiki.common.startServer
import dev.kiki.stubs.UpdateServerStub
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The send rule of the action log, on the repository that each init builds.
 */
@RunWith(RobolectricTestRunner::class)
class ActionLogRepositoryTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own started server before
     * any initialize.
     */
    private var server: UpdateServerStub = startServer()
    private val context = hostApp()
    private val dao get() = CommonServiceLocator.servicesMap[ActionLogDao::class.java.name] as ActionLogDao
    private val sent get() = server.logs("example-app-token")

    @After
    fun stopServer() = server.stop()

    private val repository get() = CommonServiceLocator.servicesMap[ActionLogRepository::class.java.name] as ActionLogRepository

    /**
     * runBlocking waits for the submit and any send it starts, so the asserts see the result.
     */
    private fun submit(log: ActionLog = ActionLog("app_init", "C")) = runBlocking { repository.submitActionLog(log) }

    private fun rows() = runBlocking { dao.getAll() }

    /** A count limit of 1, so each submit sends, while the server is stopped. */
    private fun sendOnEverySubmitWithTheServerDown() {
        // Written before initialize so that the new repository reads it; it is stored as an Int.
        SettingsSharedDataSource(context).put(ConfigRepository.KEY_ACTION_LOG_CONFIG_COUNT_LIMIT, 1)
        CommonServiceLocator.initialize(context)
        // Stopped after initialize, so the client keeps this port, where onTheSamePort can answer
        // later.
        server.stop()
    }

    @Test
    fun belowBothLimitsNothingIsSent() {
        CommonServiceLocator.initialize(context)
        submit()
        submit()

        assertEquals(2, rows().size)
        assertEquals(0, sent.size)
    }

    @Test
    fun oldestEventPastTheTimeLimitSendsTheBatch() {
        CommonServiceLocator.initialize(context)
        submit()
        assertEquals(0, sent.size)
        // Backdated two hours, 7 200 000 ms, which is past the age limit; both rows go out as one
        // batch.
        submit(ActionLog("app_init", "C", eventTime = System.currentTimeMillis() - 2 * 3_600_000L))

        assertEquals(0, rows().size)
        assertEquals(2, sent.size)
    }

    @Test
    fun failedSendKeepsTheRowsForTheNextOne() {
        sendOnEverySubmitWithTheServerDown()
        submit()
        assertEquals(1, rows().size)
        // The failed row is no longer marked as sending, so the next batch picks it up again.
        assertFalse(rows().single().isSending)

        server = server.onTheSamePort().start()
        submit()
        assertEquals(0, rows().size)
        assertEquals(2, sent.size)
    }

    @Test
    fun logsSubmittedWhileABatchIsInFlightAreSentOnce() {
        sendOnEverySubmitWithTheServerDown()
        server = server.onTheSamePort()
        // The delay lets both submits reach the unstarted server; runBlocking then waits for both,
        // and exactly two logs arrive.
        runBlocking {
            repeat(2) { launch { repository.submitActionLog(ActionLog("app_init", "C")) } }
            delay(1_000)
            server.start()
        }
        assertEquals(0, rows().size)
        assertEquals(2, sent.size)
    }
}
