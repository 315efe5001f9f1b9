/*
 * Checks that initialize registers the repositories, the DAO and the RequestProperties under their
 * class names, and that a second initialize keeps the same client id.
 */
package dev.kiki.common.internal.servicelocator

import dev.kiki.common.hostApp
import dev.kiki.common.internal.actionlog.data.ActionLogRepository
import dev.kiki.common.internal.actionlog.data.local.ActionLogDao
import dev.kiki.common.internal.data.dto.RequestProperties
import dev.kiki.common.internal.update.ConfigRepository
import dev.kiki.common.internal.update.UpdateInfoRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonServiceLocatorTest {

    @Test
    fun initializeRegistersTheServicesAndKeepsOneClientId() {
        val context = hostApp()
        CommonServiceLocator.initialize(context)
        // Keys are fully qualified class names, so lookups use ::class.java.name.
        val services = CommonServiceLocator.servicesMap

        assertTrue(services[UpdateInfoRepository::class.java.name] is UpdateInfoRepository)
        assertTrue(services[ConfigRepository::class.java.name] is ConfigRepository)
        assertTrue(services[ActionLogRepository::class.java.name] is ActionLogRepository)
        assertTrue(services[ActionLogDao::class.java.name] is ActionLogDao)
        val first = services[RequestProperties::class.java.name] as RequestProperties
        // This is the installed version code of the example host.
        assertEquals(3L, first.clientVersionCode)
        assertTrue(first.clientID.isNotEmpty())

        // The id comes back from the settings, not from a new random UUID.
        CommonServiceLocator.initialize(context)
        val second = CommonServiceLocator.servicesMap[RequestProperties::class.java.name] as RequestProperties
        // A new id here would make the server see a new client after every init.
        assertEquals(first.clientID, second.clientID)
    }
}
