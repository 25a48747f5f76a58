/*
 * Contract for any event that exposes its paywall test information.
 */
package zenvabex.core.models

interface TestEvent {
    val testInfo: PaywallTestInfo
}
