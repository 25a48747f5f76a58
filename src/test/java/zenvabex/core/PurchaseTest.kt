/*
 * Drives purchases from an open paywall by sending page event type 10 with a product code.
 * Outcomes are read from published bus events, the React context's emitted events, EventHub and
 * ZenvaBex.subscriptionValidation. PurchaseKit and PloutosHelper hold global state, set here
 * through storePays, activeSubscriptions and paidSubscriptions, so the @After method resets all
 * three before the next test.
 */
package zenvabex.core

import com.android.eventhubcore.EventHubCore
import com.teknasyon.ploutos.PloutosHelper
import com.teknasyon.ploutos.model.PurchaseSubscriptionItem
import manager.purchasekit.Purchase
import manager.purchasekit.PurchaseKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zenvabex.core.TestSupport.events
import zenvabex.core.TestSupport.pageEvent
import zenvabex.core.TestSupport.published
import zenvabex.core.TestSupport.waitFor
import zenvabex.core.models.PaywallPurchasingProductInfo
import zenvabex.core.models.ProrationType
import zenvabex.core.models.PurchaseUpgradePolicy
import zenvabex.core.models.SubscriptionErrorResponse
import zenvabex.core.models.SubscriptionResponse
import zenvabex.core.models.ZenvaBexEvent

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private fun openedPaywall() = TestSupport.openPaywall(TestSupport.startedHost())

    @After
    fun unpaidAgain() {
        PurchaseKit.storePays = false
        PurchaseKit.activeSubscriptions.clear()
        PloutosHelper.paidSubscriptions.clear()
    }

    /**
     * Waits for a PAYWALL_PURCHASE_FAILED event and takes the newest one, so a later failure in
     * the same test reads its own result.
     */
    private fun purchaseFailure() =
        (waitFor { published(ZenvaBexEvent.PAYWALL_PURCHASE_FAILED).lastOrNull() }.data as SubscriptionErrorResponse).result

    @Test
    fun theUnpaidStoreRefusesAndAPaidOneIsValidated() {
        val paywall = openedPaywall()
        pageEvent(paywall, 10, "zenvabex.monthly")
        // The tap first announces which product is being bought; the store's answer comes after.
        assertEquals("zenvabex.monthly", (published(ZenvaBexEvent.PAYWALL_PURCHASING_PRODUCT).single().data as PaywallPurchasingProductInfo).productCode)
        assertEquals("Store billing unavailable", waitFor { published(ZenvaBexEvent.PURCHASE_FAILED).firstOrNull() }.data)
        val reactContext = paywall.mReactRootView!!.reactInstanceManager!!.currentReactContext!!
        // The page learns of the failure through one emit of type 11. toHashMap returns numbers as
        // Double, hence 11.0.
        assertEquals(11.0, (reactContext.emitted.single().second as com.facebook.react.bridge.ReadableMap).toHashMap()["type"])
        pageEvent(paywall, 10, "zenvabex.web.yearly")
        // This product fails with "User closed" rather than the store's billing refusal.
        assertEquals("User closed", purchaseFailure().reason)

        PurchaseKit.storePays = true
        // With the store paying and the validator listing the product as paid, the same tap now
        // succeeds.
        PloutosHelper.paidSubscriptions += PurchaseSubscriptionItem("zenvabex.monthly", 1, "2027-01-16")
        pageEvent(paywall, 10, "zenvabex.monthly")
        val success = waitFor { published(ZenvaBexEvent.PAYWALL_PURCHASE_SUCCESS).firstOrNull() }
        assertEquals("zenvabex.monthly", (success.data as SubscriptionResponse).result.subscriptions.single().productCode)
        // Success also publishes an event typed by "SUBSCRIPTION_VALIDATION".hashCode() and marks
        // the purchase as validated.
        assertTrue(events.any { it.type == "SUBSCRIPTION_VALIDATION".hashCode() })
        assertTrue(ZenvaBex.subscriptionValidation.purchaseValidated)
        assertTrue(EventHubCore.sentEvents.any { it.name == "purchaseAttemptSucceeded" })
    }

    @Test
    fun upgradePoliciesDecideOverTheActiveSubscription() {
        val paywall = openedPaywall()
        // Yearly is active. Under ENABLE_ONLY_UPGRADE, buying monthly fails with error code 8000.
        PurchaseKit.activeSubscriptions += Purchase("zenvabex.yearly", "token")
        ZenvaBex.setProductUpgradePolicy(ProrationType.IMMEDIATE_WITHOUT_PRORATION, PurchaseUpgradePolicy.ENABLE_ONLY_UPGRADE)
        pageEvent(paywall, 10, "zenvabex.monthly")
        assertEquals("8000", purchaseFailure().errorCode)

        PurchaseKit.activeSubscriptions[0] = Purchase("zenvabex.monthly", "token")
        // Monthly is now active. Under ENABLE_ONLY_DOWNGRADE, buying yearly fails with 8001.
        ZenvaBex.updateProductUpgradePolicy(ProrationType.IMMEDIATE_WITHOUT_PRORATION, PurchaseUpgradePolicy.ENABLE_ONLY_DOWNGRADE)
        pageEvent(paywall, 10, "zenvabex.yearly")
        assertEquals("8001", purchaseFailure().errorCode)

        // With every policy disabled, nothing blocks the change, and the purchase ends in
        // PURCHASE_FAILED, as it did with the unpaid store above.
        ZenvaBex.setProductUpgradePolicy(ProrationType.IMMEDIATE_WITHOUT_PRORATION, PurchaseUpgradePolicy.DISABLE_ALL_POLICIES)
        pageEvent(paywall, 10, "zenvabex.yearly")
        waitFor { published(ZenvaBexEvent.PURCHASE_FAILED).firstOrNull() }
    }
}
