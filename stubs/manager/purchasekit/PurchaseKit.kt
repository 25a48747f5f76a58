// Stand-in for the maker's store billing kit (Google Play / Huawei, not served): a plain billing
// stand-in that answers unpaid unless a test says otherwise.
package manager.purchasekit

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import manager.eventbus.BillingBus
import manager.eventbus.BillingEvent
import manager.eventbus.BillingEventType

object PurchaseKit {
    @Volatile
    private var onRestoreEmpty: (() -> Unit)? = null

    @Volatile
    private var platform: Platform? = null

    // The product codes billing was started with.
    @Volatile
    var productList: List<String> = emptyList()
        private set

    @Volatile
    private var requestedCodes: List<String> = emptyList()

    @Volatile
    private var missingCodes: List<String> = emptyList()

    // The store's product details; filled by the caller (example app, tests).
    val catalogue: MutableList<SkuDetails> = CopyOnWriteArrayList()

    // Active subscriptions; empty unless a test adds some.
    val activeSubscriptions: MutableList<Purchase> = CopyOnWriteArrayList()

    // Products the user owns; empty unless a test adds some or a paid purchase happens.
    val ownedProducts: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    // When true, purchase flows succeed; set only by a test's own call.
    @Volatile
    var storePays: Boolean = false

    private val skuData = MutableLiveData<List<SkuDetails>?>()
    val sku: LiveData<List<SkuDetails>?> = skuData

    fun setOnRestoreEmpty(handler: () -> Unit) {
        onRestoreEmpty = handler
    }

    fun initBillingWith(activity: Activity, platform: Platform, productList: List<String>) {
        this.platform = platform
        this.productList = productList.toList()
    }

    // Posts the held details of the requested codes, in request order, and records the missing ones.
    fun fetchSku(codes: List<String>) {
        val requested = codes.toList()
        val held = catalogue.toList()
        val found = requested.mapNotNull { code -> held.firstOrNull { it.sku == code } }
        requestedCodes = requested
        missingCodes = requested.filter { code -> held.none { it.sku == code } }
        skuData.postValue(found)
    }

    fun getRequestedProducts(): String = requestedCodes.joinToString(",")

    fun getSkuError(): String? {
        val missing = missingCodes
        return if (missing.isEmpty()) null else "Products not found in store: ${missing.joinToString(",")}"
    }

    fun startPurchaseFlow(activity: Activity, skuId: String) {
        finishPurchase(skuId)
    }

    fun startUpgradeDowngradePurchaseFlow(
        activity: Activity,
        oldSkuIds: String,
        skuId: String,
        oldPurchaseToken: String,
        prorationMode: Int
    ) {
        finishPurchase(skuId)
    }

    suspend fun fetchActiveSubscriptions(): List<Purchase> = activeSubscriptions.toList()

    fun restore() {
        if (ownedProducts.isEmpty()) {
            onRestoreEmpty?.invoke()
        } else {
            BillingBus.publish(
                BillingEvent(BillingEventType.PURCHASE_SUCCESS, ValidationData(ValidationType.PURCHASE))
            )
        }
    }

    suspend fun consumeProduct(productId: String): Boolean = ownedProducts.remove(productId)

    private fun finishPurchase(skuId: String) {
        if (storePays) {
            ownedProducts.add(skuId)
            BillingBus.publish(
                BillingEvent(BillingEventType.PURCHASE_SUCCESS, ValidationData(ValidationType.PURCHASE))
            )
        } else {
            BillingBus.publish(BillingEvent(BillingEventType.PURCHASE_FAIL, "Store billing unavailable"))
        }
    }
}
