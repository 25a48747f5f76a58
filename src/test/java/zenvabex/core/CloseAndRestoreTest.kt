/*
 * Exercises how an opened paywall ends and how restore requests behave. Each test starts from
 * TestSupport.startedHost and drives the page through pageEvent with numeric types. Results are
 * read from published bus events, the paywall's result code and EventHub's sent events.
 */
package zenvabex.core

import android.app.Activity
import com.android.eventhubcore.EventHubCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zenvabex.core.TestSupport.openPaywall
import zenvabex.core.TestSupport.pageEvent
import zenvabex.core.TestSupport.published
import zenvabex.core.TestSupport.waitFor
import zenvabex.core.models.OnCloseProduct
import zenvabex.core.models.PaywallClosedInfo
import zenvabex.core.models.SubscriptionErrorResponse
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.react.SDK

@RunWith(RobolectricTestRunner::class)
class CloseAndRestoreTest {
    private lateinit var activity: Activity

    @Before
    fun start() {
        activity = TestSupport.startedHost()
    }

    @Test
    fun closingThePage() {
        var paywall = openPaywall(activity)
        pageEvent(paywall, 1, "close")
        // A plain close tap, type 1 with "close", publishes CLOSED for page 7 and finishes the
        // paywall with result code 33.
        assertEquals(7, (published(ZenvaBexEvent.CLOSED).single().data as PaywallClosedInfo).pageId)
        assertEquals(33, shadowOf(paywall).resultCode)
        assertTrue(paywall.isFinishing)

        paywall = openPaywall(activity)
        pageEvent(paywall, 10, "zenvabex.monthly")
        waitFor { published(ZenvaBexEvent.PURCHASE_FAILED).firstOrNull() }
        pageEvent(paywall, 1, "close")
        // After a purchase that the unpaid store refused, the close reports a cancelled payment
        // and sets result code 3.
        val cancel = published(ZenvaBexEvent.PAYWALL_PURCHASE_FAILED).single().data as SubscriptionErrorResponse
        assertEquals("Payment Cancelled", cancel.result.reason)
        assertEquals(3, shadowOf(paywall).resultCode)

        paywall = openPaywall(activity)
        ZenvaBex.closePaywall()
        // Counted across the whole test, two CLOSED events exist by this point.
        assertEquals(2, published(ZenvaBexEvent.CLOSED).size)
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun anOnCloseSettingOpensTheNextPaywall() {
        val paywall = openPaywall(activity)
        // This is set only after the page is open. On close, the SDK starts another activity
        // instead of finishing the paywall or publishing CLOSED.
        SDK.ON_CLOSE_PRODUCT = OnCloseProduct(true, "STARTUP", 70, true)
        pageEvent(paywall, 1, "close")
        waitFor { shadowOf(paywall).nextStartedActivity }
        assertFalse(paywall.isFinishing)
        assertTrue(published(ZenvaBexEvent.CLOSED).isEmpty())
    }

    @Test
    fun restoringWithNothingToRestore() {
        var nothingToRestore = false
        ZenvaBex.onNothingToRestore = { nothingToRestore = true }
        val paywall = openPaywall(activity)
        // Type 12 with empty data has called onNothingToRestore by the time pageEvent returns;
        // type 13 records restoreAttemptedFailed with EventHub.
        pageEvent(paywall, 12, "")
        assertTrue(nothingToRestore)
        pageEvent(paywall, 13, "")
        assertTrue(EventHubCore.sentEvents.any { it.name == "restoreAttemptedFailed" })
    }
}
