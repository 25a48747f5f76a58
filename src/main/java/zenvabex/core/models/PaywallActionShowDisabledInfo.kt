/*
 * Carries an optional page id, so null means no page is identified.
 */
package zenvabex.core.models

data class PaywallActionShowDisabledInfo(
    val pageId: Int?
)
