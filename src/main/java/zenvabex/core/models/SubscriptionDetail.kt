package zenvabex.core.models

import com.teknasyon.ploutos.model.ProductItem
import com.teknasyon.ploutos.model.PurchaseSubscriptionItem

import java.util.ArrayList

/**
 * Purchase data model.
 *
 * @property subscriptions Array list of purchased subscriptions
 * @property products Array list of purchased inapp products
 */
data class SubscriptionDetail(
    var subscriptions: ArrayList<PurchaseSubscriptionItem> = arrayListOf(),
    var products: ArrayList<ProductItem> = arrayListOf()
)
