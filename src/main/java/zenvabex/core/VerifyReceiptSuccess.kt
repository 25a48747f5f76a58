/*
 * On a successful receipt check, stores a SubscriptionValidation on ZenvaBex, signals it,
 * publishes PAYWALL_PURCHASE_SUCCESS and clears the close info. A purchaseAttemptSucceeded
 * analytics event follows only when full purchase data exists.
 */
package zenvabex.core

import com.teknasyon.ploutos.model.PurchaseResponse
import zenvabex.core.helper.ZenvaBexEventHelper
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.models.EventHubRequest
import zenvabex.core.models.SubscriptionDetail
import zenvabex.core.models.SubscriptionResponse
import zenvabex.core.models.SubscriptionValidation
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import manager.purchasekit.ValidationType

internal class VerifyReceiptSuccess(private val type: ValidationType) :
    Function1<PurchaseResponse, Unit> {
    override fun invoke(receipt: PurchaseResponse) {
        // Only the first subscription counts; for example, inPremiumPeriod 1 gives premium true,
        // while 0, null or an empty list gives false, with the expiry from that subscription or
        // null.
        val subscription = receipt.data?.subscriptions?.firstOrNull()
        val convertedModel = SubscriptionValidation(
            true,
            subscription?.inPremiumPeriod == 1,
            subscription?.expiresDateTime
        )
        ZenvaBex.subscriptionValidation = convertedModel
        // Listeners must match the hashCode of this same literal string.
        EventBus.publish(
            EventModel(
                "SUBSCRIPTION_VALIDATION".hashCode(),
                ""
            )
        )
        val subscriptions = receipt.data?.subscriptions
        val products = receipt.data?.products
        // Only built when both subscriptions and products are present
        val data = subscriptions
            ?.let { subs -> products?.let { SubscriptionDetail(subs, it) } }
            ?.let { SubscriptionResponse(type, it) }
        //Provide the purchase was finished at paywall
        EventBus.publish(
            EventModel(
                ZenvaBexEvent.PAYWALL_PURCHASE_SUCCESS.value,
                data
            )
        )
        ZenvaBex.onCloseInfo = null
        // This is skipped when data is null, though the success event has already gone out with a
        // null payload.
        if (data != null) {
            ZenvaBexEventHelper.sendEventWithProduct(
                "purchaseAttemptSucceeded",
                EventHubRequest(ZenvaBex.pageId, ZenvaBex.pageProduct, null)
            )
        }
    }
}
