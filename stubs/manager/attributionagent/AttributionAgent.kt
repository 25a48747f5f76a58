// Stand-in for the attribution service (not served): answers at once with an empty attribution.
package manager.attributionagent

import android.content.Context
import manager.attributionagent.model.DeepLinkResponse
import manager.attributionagent.model.Platform
import manager.eventbus.EventBus
import manager.eventbus.EventModel

object AttributionAgent {
    @Volatile
    var deepLinkResponse: DeepLinkResponse = DeepLinkResponse(emptyMap(), emptyMap(), null)

    fun init(
        context: Context,
        appTimeOut: Int,
        enableLog: Boolean,
        platform: Platform,
        adjustToken: String?,
        appsFlyer: String?,
        samsKey: String?
    ) {
        deepLinkResponse = DeepLinkResponse(emptyMap(), emptyMap(), null)
        EventBus.publish(EventModel("DEEP_LINK_RESPONSE".hashCode(), deepLinkResponse))
    }
}
