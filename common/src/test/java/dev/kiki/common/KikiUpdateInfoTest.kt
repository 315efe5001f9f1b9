/*
 * Runs Kiki.getUpdateInfo against an UpdateServerStub serving various catalogs and checks the
 * parsed info, how failures become ErrorModel values, and the JSON each request carries. Each test
 * starts its server before Kiki.init and runs init again after changing servers.
 */
package dev.kiki.common

import dev.kiki.common.internal.data.entity.ErrorModel
import dev.kiki.stubs.UpdateServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KikiUpdateInfoTest {
    private lateinit var server: UpdateServerStub
    private val context = hostApp()

    @After
    fun stopServer() = server.stop()

    /**
     * Both handlers store into result. They run on the main thread, so idleUntil must pump the
     * main looper until one fires, or time out after ten seconds.
     */
    private fun fetch(): Any {
        var result: Any? = null
        Kiki.getUpdateInfo {
            onSuccess { result = it }
            onFailed { result = it }
        }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun newerVersionIsOfferedAndTheInstalledOneIsNot() {
        server = startServer()
        Kiki.init(context)

        val info = fetch() as UpdateInfo
        assertEquals("Kiki Example", info.name)
        assertEquals("1.1.0", info.availableVersionName)
        assertEquals(listOf("Starts twice as fast", "The settings screen keeps your choices"), info.releaseNotes)
        assertEquals("https://downloads.example.com/kiki-example-1.1.0.apk", info.link)
        assertEquals(UpdateType.SOFT, info.updateType)
        assertTrue(info.isUpdateAvailable(context))

        // A new server is started, so init runs again before fetching from it.
        server.stop()
        server = startServer(testCatalog("up-to-date"))
        Kiki.init(context)
        // The up-to-date catalog offers the installed version code, 3, so isUpdateAvailable is
        // false.
        assertFalse((fetch() as UpdateInfo).isUpdateAvailable(context))
    }

    @Test
    fun unknownTokenFailsWithTheServersMessage() {
        server = startServer(testCatalog("empty"))
        Kiki.init(context)

        // The server's message is carried through unchanged in NotFound.
        assertEquals(ErrorModel.NotFound("No app with token example-app-token"), fetch())
    }

    @Test
    fun stoppedServerFailsWithTheLocalizedNetworkError() {
        server = startServer()
        server.stop()
        // The server is stopped before init, so the request cannot connect; the message comes from
        // the default Persian strings.
        Kiki.init(context)

        val error = fetch() as ErrorModel.NetworkConnection
        assertEquals("اتصال اینترنت برقرار نیست", error.message)
    }

    @Test
    fun requestCarriesTheHostsVersionSdkTypeAndProperties() {
        server = startServer()
        Kiki.init(context)
        fetch()
        Kiki.init(context)
        fetch()

        // Destructuring needs at least two recorded requests, one for each fetch.
        val (first, second) = server.updateRequests
        for (request in listOf(first, second)) {
            // Both version code fields equal the installed version code, 3.
            assertEquals(3, request["versionCode"].asInt)
            assertEquals("C", request["sdkType"].asString)
            assertEquals("example-app-token", request["appToken"].asString)
            val properties = request["requestProperties"].asJsonObject
            assertEquals(3, properties["clientVersionCode"].asInt)
            assertEquals("fa", properties["locale"].asString)
            assertTrue(properties["deviceInfo"].asJsonObject["model"].asString.isNotEmpty())
        }
        val clientId = first["requestProperties"].asJsonObject["clientID"].asString
        assertTrue(clientId.isNotEmpty())
        // The client id survives the second init because it is kept in the settings.
        assertEquals(clientId, second["requestProperties"].asJsonObject["clientID"].asString)
    }
}
