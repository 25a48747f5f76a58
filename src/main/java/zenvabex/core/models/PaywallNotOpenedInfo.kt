/*
 * Holds why a paywall did not open; every field may be null.
 */
package zenvabex.core.models

data class PaywallNotOpenedInfo(val pageId: Int?, val reason: String?, val errorCode: String?)
