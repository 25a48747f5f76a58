/*
 * Carries product text and price fields as nullable strings; the offer defaults to null when
 * omitted.
 */
package zenvabex.core.models

data class ReactPageProduct(
    val priceText: String?,
    val price: String?,
    val subscriptionPeriod: String?,
    val sku: String?,
    val offer: Offer? = null
)
