// Stand-in for the receipt-validation service (not served): a billing stand-in that registers every
// device and answers unpaid unless a test says otherwise.
package com.teknasyon.ploutos

import com.teknasyon.ploutos.model.ErrorResponse
import com.teknasyon.ploutos.model.PloutosPlatform
import com.teknasyon.ploutos.model.ProductItem
import com.teknasyon.ploutos.model.PurchaseResponse
import com.teknasyon.ploutos.model.PurchaseSubscription
import com.teknasyon.ploutos.model.PurchaseSubscriptionItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object PloutosHelper {
    private val registeredDevices: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    // Paid subscriptions reported for registered devices; empty unless a test adds some.
    val paidSubscriptions: MutableList<PurchaseSubscriptionItem> = CopyOnWriteArrayList()

    fun registerPloutosWith(
        countryCode: String,
        gpsAdId: String?,
        userId: String?,
        attributions: Map<String, String>?,
        trackerIds: Map<String, String>?,
        appVersion: String,
        apiKey: String,
        languageCode: String,
        deviceId: String,
        platform: PloutosPlatform,
        success: () -> Unit,
        failure: (ErrorResponse?) -> Unit
    ) {
        registeredDevices.add(deviceId)
        success()
    }

    fun verifyReceipt(
        appVersion: String,
        pageId: Int?,
        applicationId: Int,
        deviceId: String,
        provider: String,
        purchaseData: String?,
        apiKey: String,
        platform: PloutosPlatform,
        success: (PurchaseResponse) -> Unit,
        failure: (ErrorResponse?) -> Unit
    ) {
        if (deviceId !in registeredDevices) {
            failure(ErrorResponse("User not registered", "404"))
            return
        }
        val subscriptions = ArrayList(paidSubscriptions)
        success(PurchaseResponse(PurchaseSubscription(subscriptions, ArrayList<ProductItem>())))
    }
}
