/*
 * Wraps a failed-purchase result with its validation type and paywall test info, exposed as a
 * TestEvent.
 */
package zenvabex.core.models

import manager.purchasekit.ValidationType

data class SubscriptionErrorResponse(
    val type: ValidationType,
    val result: ZenvaBexPurchaseFailedInfo,
    override val testInfo: PaywallTestInfo
) : TestEvent
