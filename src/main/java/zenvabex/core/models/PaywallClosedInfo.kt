/*
 * Reports a closed page by id, with the test info that TestEvent requires.
 */
package zenvabex.core.models

data class PaywallClosedInfo(
    val pageId: Int,
    override val testInfo: PaywallTestInfo
) : TestEvent
