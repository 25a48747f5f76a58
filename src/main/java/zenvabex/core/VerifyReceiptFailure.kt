/*
 * Handles a failed receipt verification for one ValidationType by logging the error and publishing
 * a SubscriptionErrorResponse under PAYWALL_PURCHASE_FAILED. It then sends a purchaseAttemptFailed
 * analytics event.
 */
package zenvabex.core

import com.teknasyon.ploutos.model.ErrorResponse
import zenvabex.core.helper.ZenvaBexEventHelper
import zenvabex.core.helper.LogHelper
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.models.ZenvaBexPurchaseFailedInfo
import zenvabex.core.models.EventHubRequest
import zenvabex.core.models.PaywallTestInfo
import zenvabex.core.models.SubscriptionErrorResponse
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import manager.purchasekit.ValidationType

internal class VerifyReceiptFailure(private val type: ValidationType) :
    Function1<ErrorResponse?, Unit> {
    override fun invoke(error: ErrorResponse?) {
        LogHelper.logDebug("ERROR", error.toString())
        // The first field is always empty and the last always false; reason and errorCode come
        // from the error, or stay null when it is null.
        val info = if (error != null) {
            ZenvaBexPurchaseFailedInfo("", error.reason, error.errorCode, false)
        } else {
            ZenvaBexPurchaseFailedInfo("", null, null, false)
        }

        // Test identifiers are taken from ZenvaBex when the failure arrives, not when this handler
        // was built.
        val response = SubscriptionErrorResponse(
            type,
            info,
            PaywallTestInfo(ZenvaBex.testId, ZenvaBex.relatedTestId)
        )

        EventBus.publish(
            EventModel(
                ZenvaBexEvent.PAYWALL_PURCHASE_FAILED.value,
                response
            )
        )

        // pageId and pageProduct are read from ZenvaBex at the moment of failure.
        ZenvaBexEventHelper.sendEventWithProduct(
            "purchaseAttemptFailed",
            EventHubRequest(ZenvaBex.pageId, ZenvaBex.pageProduct, null)
        )
    }
}
