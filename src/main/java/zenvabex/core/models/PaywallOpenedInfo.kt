/*
 * Records the opened page id together with its test info, exposed as a TestEvent.
 */
package zenvabex.core.models

data class PaywallOpenedInfo(val pageId: Int, override val testInfo: PaywallTestInfo) : TestEvent
