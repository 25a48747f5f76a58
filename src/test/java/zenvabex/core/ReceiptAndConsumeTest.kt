/*
 * Checks on-demand receipt validation and product consumption. Every outcome is read from events
 * the SDK publishes on the bus.
 */
package zenvabex.core

import manager.purchasekit.PurchaseKit
import manager.purchasekit.ValidationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zenvabex.core.TestSupport.events
import zenvabex.core.TestSupport.published
import zenvabex.core.TestSupport.waitFor
import zenvabex.core.models.PaywallFailureResponse
import zenvabex.core.models.SubscriptionResponse
import zenvabex.core.models.ZenvaBexEvent

@RunWith(RobolectricTestRunner::class)
class ReceiptAndConsumeTest {
    @Test
    fun validatingAReceiptOnDemand() {
        TestSupport.startSdk(TestSupport.host())
        // With no paid subscriptions, validation still publishes SUBSCRIPTION_VALIDATION and a
        // success with an empty list, and it leaves purchaseValidated false.
        ZenvaBex.validateReceipt(ValidationType.PURCHASE)
        assertTrue(events.any { it.type == "SUBSCRIPTION_VALIDATION".hashCode() })
        assertFalse(ZenvaBex.subscriptionValidation.purchaseValidated)
        val response = published(ZenvaBexEvent.PAYWALL_PURCHASE_SUCCESS).single().data as SubscriptionResponse
        assertTrue(response.result.subscriptions.isEmpty())

        // An empty device id makes the next validation fail with 10303, which HelpersTest maps to
        // ZENVABEX_PROPERTIES_NOT_SET.
        ZenvaBex.setUserProperties("", "US", "en")
        ZenvaBex.validateReceipt(ValidationType.PURCHASE)
        assertEquals("10303", (published(ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE).single().data as PaywallFailureResponse).errorCode)
    }

    @Test
    fun consumingAProduct() {
        // Only the owned product is consumed; the other ends in CONSUME_FAILURE. Each event
        // carries its product code. This test never starts the SDK.
        PurchaseKit.ownedProducts += "zenvabex.monthly"
        ZenvaBex.consumeProduct("zenvabex.monthly")
        ZenvaBex.consumeProduct("zenvabex.yearly")
        assertEquals("zenvabex.monthly", waitFor { published(ZenvaBexEvent.CONSUME_SUCCESS).singleOrNull() }.data)
        assertEquals("zenvabex.yearly", waitFor { published(ZenvaBexEvent.CONSUME_FAILURE).singleOrNull() }.data)
    }
}
