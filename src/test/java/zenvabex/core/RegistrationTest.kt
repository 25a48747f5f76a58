/*
 * Shows that setUserProperties and showPaywall, when called before initZenvaBexWith, have no
 * effect yet. Once init has run and ZenvaBex_READY is published, the registration callback has
 * fired, exactly one paywall request has been published, and the backend has received it with the
 * STARTUP action key.
 */
package zenvabex.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zenvabex.core.TestSupport.host
import zenvabex.core.TestSupport.published
import zenvabex.core.TestSupport.waitFor
import zenvabex.core.models.ActionKey
import zenvabex.core.models.Platform
import zenvabex.core.models.ZenvaBexEnvironment
import zenvabex.core.models.ZenvaBexEvent

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    @Test
    fun userPropertiesAndPaywallsWaitForTheDeepLinkResponse() {
        val activity = host()
        var registered = false
        ZenvaBex.showPaywall(activity, ActionKey.STARTUP)
        ZenvaBex.setUserProperties("device-1", "US", "en", successFunc = { registered = true })
        TestSupport.waitFor { true }
        // At this point the SDK is uninitialised, so neither the registration nor the paywall
        // request has happened.
        assertFalse(registered)
        assertTrue(published(ZenvaBexEvent.PAYWALL_REQUESTED).isEmpty())

        ZenvaBex.initZenvaBexWith(Platform.GOOGLE, activity, API_KEY, ZenvaBexEnvironment.SANDBOX)
        waitFor { published(ZenvaBexEvent.ZenvaBex_READY).firstOrNull() }
        assertTrue(registered)
        assertEquals(1, published(ZenvaBexEvent.PAYWALL_REQUESTED).size)
        // lastPageRequest is read as a JSON object; its actionKey holds the ActionKey's name.
        assertEquals("STARTUP", waitFor { TestSupport.backend.lastPageRequest }.get("actionKey").asString)
    }
}
