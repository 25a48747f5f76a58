/*
 * Sends named events to EventHubCore as payloads of nested maps, skipping any name in the disabled
 * list that settings supply. The key from initEventHelper goes into every payload. The three send
 * methods differ only in their extra top-level entry, which is none, product or reason, taken from
 * the EventHubRequest.
 */
package zenvabex.core.helper

import com.android.eventhubcore.EventHubCore
import zenvabex.core.models.EventHubRequest

object ZenvaBexEventHelper {
    /**
     * A null list, which setDisabledEvent allows, disables nothing.
     */
    private var disabledEvent: ArrayList<String>? = arrayListOf()
    private var apiKey: String = ""
    private val producerId = "YOUR_PRODUCER_ID"
    private val producerSecret = "YOUR_PRODUCER_SECRET"

    fun initEventHelper(apiKey: String) {
        this.apiKey = apiKey
    }

    fun setDisabledEvent(disabledEvent: ArrayList<String>?) {
        this.disabledEvent = disabledEvent
    }

    /**
     * The payload nests the key under meta.zenvabex and the test page id under page.
     */
    fun sendEventWithPage(eventName: String, eventRequest: EventHubRequest) {
        val event = mapOf(
            "meta" to mapOf(
                "zenvabex" to mapOf(
                    "clientApiSecretKey" to apiKey
                )
            ),
            "page" to mapOf(
                "testPageId" to eventRequest.testPageId
            )
        )
        if (!isDisableEvent(eventName)) {
            EventHubCore.sendEvent(eventName, event, producerId, producerSecret, null)
        }
    }

    /**
     * The product entry holds the request's product object as given, which may be null.
     */
    fun sendEventWithProduct(eventName: String, eventRequest: EventHubRequest) {
        val event = mapOf(
            "meta" to mapOf(
                "zenvabex" to mapOf(
                    "clientApiSecretKey" to apiKey
                )
            ),
            "page" to mapOf(
                "testPageId" to eventRequest.testPageId
            ),
            "product" to eventRequest.product
        )
        if (!isDisableEvent(eventName)) {
            EventHubCore.sendEvent(eventName, event, producerId, producerSecret, null)
        }
    }

    /**
     * The reason entry carries the request's error. In the viewFailed case, that error holds the
     * reason, code and action.
     */
    fun sendEventWithReason(eventName: String, eventRequest: EventHubRequest) {
        val event = mapOf(
            "meta" to mapOf(
                "zenvabex" to mapOf(
                    "clientApiSecretKey" to apiKey
                )
            ),
            "page" to mapOf(
                "testPageId" to eventRequest.testPageId
            ),
            "reason" to eventRequest.error
        )
        if (!isDisableEvent(eventName)) {
            EventHubCore.sendEvent(eventName, event, producerId, producerSecret, null)
        }
    }

    /**
     * Names match exactly, including case.
     */
    private fun isDisableEvent(eventName: String) : Boolean {
        return disabledEvent?.contains(eventName) ?:false
    }
}
