// Stand-in for the EventHub analytics client: sends nothing, keeps the environment, the user properties and every event it is sent.
package com.android.eventhubcore

import android.content.Context
import com.android.eventhubcore.data.EventHubEnvironment
import java.util.concurrent.CopyOnWriteArrayList

data class SentEvent(
    val name: String,
    val data: Map<String, Any?>,
    val deviceId: String?,
    val countryCode: String?,
    val languageCode: String?
)

object EventHubCore {
    @Volatile
    var environment: EventHubEnvironment? = null
        private set
    @Volatile
    var deviceId: String? = null
        private set
    @Volatile
    var countryCode: String? = null
        private set
    @Volatile
    var languageCode: String? = null
        private set
    val sentEvents = CopyOnWriteArrayList<SentEvent>()

    fun initEventHub(context: Context, environment: EventHubEnvironment) {
        this.environment = environment
    }

    fun setEventHubUserProperties(deviceId: String, countryCode: String, languageCode: String) {
        this.deviceId = deviceId
        this.countryCode = countryCode
        this.languageCode = languageCode
    }

    fun sendEvent(
        eventName: String,
        data: Map<String, Any?>,
        producerId: String,
        producerSecret: String,
        callback: ((Boolean) -> Unit)?
    ) {
        sentEvents.add(SentEvent(eventName, data, deviceId, countryCode, languageCode))
        callback?.invoke(true)
    }
}
