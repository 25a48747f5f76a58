package zenvabex.core

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import zenvabex.core.models.Offer
import zenvabex.core.models.PageProductProvider
import zenvabex.core.models.PageResponse
import zenvabex.core.models.ReactPageProduct
import java.math.BigDecimal
import java.math.RoundingMode
import manager.purchasekit.SkuDetails

internal val Activity.dpi: String
    get() {
        val density = resources.displayMetrics.density
        // Checks run in ascending order with exclusive upper bounds, so the first bucket whose
        // limit exceeds the density wins.
        return when {
            density < 0.75 -> "ldpi"
            density < 1.0 -> "mdpi"
            density < 1.5 -> "hdpi"
            density < 2.0 -> "xhdpi"
            density < 3.0 -> "xxhdpi"
            else -> "xxxhdpi"
        }
    }

internal val Activity.highPerformingDevice: Boolean
    get() {
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // All three must hold: not a low-RAM device, at least four cores, and a heap class of at
        // least 128 MB.
        return !activityManager.isLowRamDevice && Runtime.getRuntime().availableProcessors() >= 4
                && activityManager.memoryClass >= 128
    }

fun mapPageProduct(skuDetails: List<SkuDetails?>?): List<ReactPageProduct>? {
    // A null list yields null, and a null entry yields a product with every field null.
    return skuDetails?.map { skuDetail ->
        val priceMicros = skuDetail?.priceAmountMicros?.let { BigDecimal(it) }
        // Micros are divided by one million and rounded up to two decimals, e.g. 4990000 gives
        // 4.99 and 4995001 gives 5.00.
        val price = priceMicros?.divide(BigDecimal(1000000), 2, RoundingMode.UP)
        // A non-null entry always gets an offer; missing intro text and period become empty
        // strings.
        val offer = skuDetail?.let {
            val introductoryPriceMicros = BigDecimal(it.introductoryPriceMicros)
            val introductoryPrice = introductoryPriceMicros.divide(BigDecimal(1000000), 2,
                RoundingMode.UP)
            Offer(introductoryPrice.toFloat(), it.introductoryPrice ?: "",
                it.introductoryPricePeriod ?: "",
                it.introductoryPriceCycles)
        }
        ReactPageProduct(skuDetail?.price, price?.toPlainString(), skuDetail?.subscriptionPeriod, skuDetail?.sku, offer)
    }
}
fun mapZotloPageProduct(pageProduct:  List<PageResponse.Data.PageProduct>): List<ReactPageProduct> {
    // Only ZOTLO entries are kept; they carry no period and no offer.
    return pageProduct.filter { it.provider == PageProductProvider.ZOTLO.productType }.map {
        ReactPageProduct(
            price = it.priceText,
            priceAmount = it.price.toString(),
            productPeriod = "",
            productTypeId = it.code
    )
    }
}
