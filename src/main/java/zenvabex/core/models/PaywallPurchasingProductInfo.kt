/*
 * Pairs the product code being purchased with its paywall test info as a TestEvent.
 */
package zenvabex.core.models

data class PaywallPurchasingProductInfo(val productCode: String, override val testInfo: PaywallTestInfo) : TestEvent
