/*
 * Reports a failure by error code and reason, with the TestEvent test info.
 */
package zenvabex.core.models

data class PaywallFailureResponse(
    val errorCode: String,
    val reason: String,
    override val testInfo: PaywallTestInfo
) : TestEvent
