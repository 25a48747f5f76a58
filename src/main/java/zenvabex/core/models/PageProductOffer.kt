/*
 * Holds serializable offer data in which every price, duration, cycle and display text may be
 * null.
 */
package zenvabex.core.models

import java.io.Serializable

data class PageProductOffer(
    val type: Int?,
    val price: Double?,
    val duration: Int?,
    val priceLocale: String?,
    val priceText: String?,
    val priceCycles: Int?
) : Serializable
