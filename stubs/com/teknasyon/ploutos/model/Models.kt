// Stand-in for the receipt-validation service's models (not served): plain data holders.
package com.teknasyon.ploutos.model

enum class PloutosPlatform { ANDROID, HUAWEI }

data class PurchaseResponse(val data: PurchaseSubscription?)

data class PurchaseSubscription(
    val subscriptions: ArrayList<PurchaseSubscriptionItem>?,
    val products: ArrayList<ProductItem>?
)

data class PurchaseSubscriptionItem(
    val productCode: String?,
    val inPremiumPeriod: Int?,
    val expiresDateTime: String?
)

data class ProductItem(val productCode: String?)

data class ErrorResponse(val reason: String?, val errorCode: String?)
