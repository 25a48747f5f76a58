// Stand-in for the maker's store billing models (Google Play / Huawei, not served): plain data holders.
package manager.purchasekit

enum class Platform { GOOGLE, HUAWEI }

enum class ValidationType { PURCHASE, SUBSCRIPTION }

data class ValidationData(val type: ValidationType)

data class SkuDetails(
    val sku: String?,
    val price: String? = null,
    val priceAmountMicros: Long? = null,
    val subscriptionPeriod: String? = null,
    val introductoryPrice: String? = null,
    val introductoryPriceMicros: Long = 0,
    val introductoryPricePeriod: String? = null,
    val introductoryPriceCycles: Int = 0
)

// skus holds the product code of an active subscription.
data class Purchase(val skus: String, val purchaseToken: String?)
