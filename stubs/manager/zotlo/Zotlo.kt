// Stand-in for the web payment service (not served): a billing stand-in whose payment form answers
// unpaid unless a test says otherwise.
package manager.zotlo

import android.content.Context
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import manager.zotlo.models.ZotloEnvironment
import manager.zotlo.models.ZotloUserProperties
import manager.zotlo.utils.ZotloEvent

object Zotlo {
    @Volatile
    private var apiKey: String? = null

    @Volatile
    private var environment: ZotloEnvironment? = null

    @Volatile
    private var userProperties: ZotloUserProperties? = null

    @Volatile
    private var productCode: String? = null

    // When true, the payment form pays; set only by a test's own call.
    @Volatile
    var formPays = false

    fun initialize(context: Context, apiKey: String, environment: ZotloEnvironment) {
        this.apiKey = apiKey
        this.environment = environment
    }

    fun setUserProperties(properties: ZotloUserProperties) {
        userProperties = properties
    }

    fun updateUserProperties(properties: ZotloUserProperties) {
        userProperties = properties
    }

    fun purchaseProduct(productCode: String) {
        this.productCode = productCode
        EventBus.publish(EventModel("ZOTLO_WEBVIEW_READY".hashCode(), productCode))
    }

    fun presentWebView() {
        if (formPays) {
            EventBus.publish(EventModel(ZotloEvent.ZOTLO_PURCHASE_SUCCESS.eventCode, productCode))
        } else {
            EventBus.publish(EventModel(ZotloEvent.ZOTLO_PURCHASE_FAILED.eventCode, "User closed"))
        }
    }

    fun closeWebView() {
    }
}
