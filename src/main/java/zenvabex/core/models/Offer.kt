/*
 * Immutable price record with a numeric price, display text, period label and cycle count.
 */
package zenvabex.core.models

data class Offer(
    val price: Float,
    val priceText: String,
    val pricePeriod: String,
    val priceCycle: Int
)
