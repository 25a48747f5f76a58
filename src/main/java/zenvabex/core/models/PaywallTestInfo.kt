/*
 * Carries a test id and a related test id, either of which may be null.
 */
package zenvabex.core.models

data class PaywallTestInfo (val testId: Int?, val relatedTestId: Int?)
