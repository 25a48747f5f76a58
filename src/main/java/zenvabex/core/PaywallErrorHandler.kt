/*
 * Reports a failed paywall response for the given action by sending a viewFailed analytics event
 * and publishing PAYWALL_RESPONSE_RECEIVED with an empty payload. It then passes the listener the
 * same code as the failure record and hands the error text to errorFunc.
 */
package zenvabex.core

import zenvabex.core.helper.ZenvaBexEventHelper
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.models.EventHubRequest
import zenvabex.core.models.EventHubRequestFail
import manager.eventbus.EventBus
import manager.eventbus.EventModel

internal class PaywallErrorHandler(
    private val action: String,
    private val errorFunc: Function1<String, Unit>,
) :
    Function1<String, Unit> {
    override fun invoke(error: String) {
        ZenvaBexEventHelper.sendEventWithReason(
            "viewFailed",
            EventHubRequest(
                ZenvaBex.pageId,
                null,
                EventHubRequestFail(
                    "Response Error",
                    "10101",
                    action
                )
            )
        )
        EventBus.publish(
            EventModel(
                ZenvaBexEvent.PAYWALL_RESPONSE_RECEIVED.value,
                ""
            )
        )
        ZenvaBex.zenvaBexEventListener("10101")
        errorFunc(error)
        // This is cleared last, so the flag stays set if any earlier step throws.
        ZenvaBex.paywallRequestInProgress.set(false)
    }
}
