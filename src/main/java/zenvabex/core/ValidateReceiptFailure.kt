/*
 * Turns a receipt-validation failure into a PAYWALL_PURCHASE_FAILED bus event and a
 * purchaseAttemptFailed analytics event. Both are built from ZenvaBex state read at failure time.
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

internal class ValidateReceiptFailure(private val type: ValidationType) :
    Function1<ErrorResponse?, Unit> {
    override fun invoke(error: ErrorResponse?) {
        // A null error is logged as the text null.
        LogHelper.logDebug("ERROR", error.toString())
        // A null error still yields a failure record, with reason and error code left null;
        // otherwise both are copied from the error.
        val info = if (error != null) {
            ZenvaBexPurchaseFailedInfo("", error.reason, error.errorCode, false)
        } else {
            ZenvaBexPurchaseFailedInfo("", null, null, false)
        }

        // Attaches the validation type and the current testId and relatedTestId to the failure
        // record.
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

        // The analytics event reads pageId and pageProduct from ZenvaBex when the failure arrives.
        ZenvaBexEventHelper.sendEventWithProduct(
            "purchaseAttemptFailed",
            EventHubRequest(ZenvaBex.pageId, ZenvaBex.pageProduct, null)
        )
    }
}
