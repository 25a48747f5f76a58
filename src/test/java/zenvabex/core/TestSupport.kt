package zenvabex.core

import android.app.Activity
import android.os.Looper
import backend.ZenvaBexBackend
import com.android.eventhubcore.EventHubCore
import com.facebook.react.bridge.Arguments
import com.facebook.soloader.SoLoader
import java.util.concurrent.CopyOnWriteArrayList
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import manager.purchasekit.PurchaseKit
import manager.purchasekit.SkuDetails
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import zenvabex.core.models.ActionKey
import zenvabex.core.models.Platform
import zenvabex.core.models.ZenvaBexEnvironment
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.networking.ZenvaBexApiHelper
import zenvabex.core.react.SDKActivity
import zenvabex.core.react.ZenvaBexEventListener

const val API_KEY = "zenvabexexamplekey00000000000001"

/**
 * The host's and the store's part for the tests: the replacement backend (once per JVM), the store
 * catalogue, a record of the bus, and the main looper driven until a result is there.
 */
object TestSupport {
    val backend = ZenvaBexBackend().start()
    val events = CopyOnWriteArrayList<EventModel>()
    private val paywalls = mutableListOf<ActivityController<SDKActivity>>()
    private val okHttpLog = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient")

    init {
        okHttpLog.level = java.util.logging.Level.WARNING
        ZenvaBexApiHelper.pageApiUrl = backend.baseUrl
        ZenvaBexApiHelper.settingsCdnUrl = backend.baseUrl
        PurchaseKit.catalogue += SkuDetails("zenvabex.monthly", "$4.99", 4_990_000, "P1M", "$0.99", 990_000, "P1W", 1)
        PurchaseKit.catalogue += SkuDetails("zenvabex.yearly", "$29.99", 29_990_000, "P1Y")
        SoLoader.setInTestMode()
        EventBus.subscribe { events += it }
    }

    fun published(event: ZenvaBexEvent) = events.filter { it.type == event.value }

    fun <T : Any> waitFor(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Initialises the SDK, registers the user and waits until both are done. */
    fun startSdk(activity: Activity, deviceId: String = "device-1") {
        // Pages that an earlier test left open are gone.
        destroyPaywalls { true }
        ZenvaBex.paywallRequestInProgress.set(false)
        val readyBefore = published(ZenvaBexEvent.ZenvaBex_READY).size
        var registered = false
        ZenvaBex.initZenvaBexWith(Platform.GOOGLE, activity, API_KEY, ZenvaBexEnvironment.SANDBOX)
        ZenvaBex.setUserProperties(deviceId, "US", "en", successFunc = { registered = true })
        waitFor { (registered && published(ZenvaBexEvent.ZenvaBex_READY).size > readyBefore).takeIf { it } }
    }

    /** A host with the SDK started, and the records of what came before cleared. */
    fun startedHost(): Activity = host().also {
        startSdk(it)
        events.clear()
        EventHubCore.sentEvents.clear()
    }

    fun openPaywall(activity: Activity, action: String = ActionKey.STARTUP): SDKActivity {
        // Android destroys finished pages.
        destroyPaywalls { it.isFinishing }
        ZenvaBex.showPaywall(activity, action)
        val intent = waitFor { shadowOf(activity).nextStartedActivity }
        val paywall = Robolectric.buildActivity(SDKActivity::class.java, intent).setup().also { paywalls += it }.get()
        waitFor { paywall.mReactRootView?.appName }
        return paywall
    }

    private fun destroyPaywalls(which: (SDKActivity) -> Boolean) {
        paywalls.filter { which(it.get()) }.forEach { paywalls -= it; it.pause().stop().destroy() }
    }

    /** Sends an event as the page does, through the React listener module. */
    fun pageEvent(paywall: SDKActivity, type: Int, data: String) {
        val reactContext = paywall.mReactRootView!!.reactInstanceManager!!.currentReactContext!!
        reactContext.getNativeModule(ZenvaBexEventListener::class.java)!!
            .event(Arguments.createMap().apply { putInt("type", type); putString("data", data) })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
