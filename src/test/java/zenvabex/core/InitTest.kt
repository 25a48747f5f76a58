/*
 * Checks what initialising against the test backend leaves behind. PurchaseKit's product list and
 * ploutosApiKey are filled from the downloaded settings, event names the settings disable never
 * reach EventHub, and the settings' secret stays out of the log. A second case initialises with a
 * key other than API_KEY and expects the error callback to fire.
 */
package zenvabex.core

import com.android.eventhubcore.EventHubCore
import manager.purchasekit.PurchaseKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import zenvabex.core.TestSupport.host
import zenvabex.core.TestSupport.startSdk
import zenvabex.core.TestSupport.waitFor
import zenvabex.core.helper.ZenvaBexEventHelper
import zenvabex.core.models.EventHubRequest
import zenvabex.core.models.Platform
import zenvabex.core.models.ZenvaBexEnvironment

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun settingsAreDownloadedDecryptedAndApplied() {
        val listened = mutableListOf<String>()
        ZenvaBex.zenvaBexEventListener = { listened += it }
        startSdk(host())

        // The list holds three codes, including zenvabex.web.yearly.
        assertEquals(listOf("zenvabex.monthly", "zenvabex.yearly", "zenvabex.web.yearly"), PurchaseKit.productList)
        assertEquals("ploutos-example-secret", ZenvaBex.ploutosApiKey)
        // The listener never hears "10203", the code ShowPaywallTest expects for a page with no
        // products.
        assertFalse("10203" in listened)
        // restoreAttempted is disabled by the settings
        ZenvaBexEventHelper.sendEventWithPage("restoreAttempted", EventHubRequest(1, null, null))
        // Only this second event passes the settings' filter, so EventHub's log holds just
        // "closed".
        ZenvaBexEventHelper.sendEventWithPage("closed", EventHubRequest(1, null, null))
        assertEquals(listOf("closed"), EventHubCore.sentEvents.map { it.name })
        // Logging is on in SANDBOX, but the settings' secrets stay out of the log.
        assertTrue(ShadowLog.getLogs().none { "ploutos-example-secret" in it.msg })
    }

    @Test
    fun aFailedDownloadReachesTheErrorFunction() {
        val errors = mutableListOf<String>()
        ZenvaBex.onZenvaBexErrorFunc = { errors += it }
        ZenvaBex.initZenvaBexWith(Platform.GOOGLE, host(), "unknownkey000000000000000000000", ZenvaBexEnvironment.SANDBOX)
        // waitFor returns the first error message, which must not be empty.
        assertTrue(waitFor { errors.firstOrNull() }.isNotEmpty())
    }
}
