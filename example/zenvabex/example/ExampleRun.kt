/*
 * Drives one paywall session end to end: a local ZenvaBexBackend serves the page and settings
 * URLs, HostActivity starts the SDK and asks for the STARTUP paywall, and the test then builds the
 * activity that HostActivity launched. Every EventBus publication is recorded in published.
 * waitFor polls until React has mounted the page, and later until a purchase failure appears. The
 * page's side is played by calling ZenvaBexEventListener.event directly.
 */
package zenvabex.example

import android.os.Looper
import backend.ZenvaBexBackend
import com.android.eventhubcore.EventHubCore
import com.facebook.react.bridge.Arguments
import com.facebook.soloader.SoLoader
import manager.eventbus.EventBus
import manager.purchasekit.PurchaseKit
import manager.purchasekit.SkuDetails
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.networking.ZenvaBexApiHelper
import zenvabex.core.react.SDKActivity
import zenvabex.core.react.ZenvaBexEventListener

/**
 * Runs the example host app under Robolectric against the replacement backend and prints what the
 * SDK publishes: `mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        okHttpLog.level = java.util.logging.Level.WARNING
        // The backend and both URLs must be set before the host activity is built, because its
        // onCreate calls initZenvaBexWith.
        val backend = ZenvaBexBackend().start()
        ZenvaBexApiHelper.pageApiUrl = backend.baseUrl
        ZenvaBexApiHelper.settingsCdnUrl = backend.baseUrl
        // The store's catalogue: the page's Google products as the store would describe them.
        PurchaseKit.catalogue += SkuDetails("zenvabex.monthly", "$4.99", 4_990_000, "P1M", "$0.99", 990_000, "P1W", 1)
        PurchaseKit.catalogue += SkuDetails("zenvabex.yearly", "$29.99", 29_990_000, "P1Y")
        SoLoader.setInTestMode()
        // A copy-on-write list, because the bus callback adds to it while waitFor's checks read
        // it.
        val published = java.util.concurrent.CopyOnWriteArrayList<Int>()
        EventBus.subscribe { published += it.type; println("published ${name(it.type)}: ${it.data}") }

        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // HostActivity's showPaywall starts SDKActivity; that recorded intent is replayed so the
        // paywall activity receives the same extras.
        val intent = waitFor { shadowOf(host).nextStartedActivity }
        val paywall = Robolectric.buildActivity(SDKActivity::class.java, intent).setup().get()
        // Waiting for appName as well as the root view means the React app has actually been
        // started, not just its view created.
        val root = waitFor { paywall.mReactRootView?.takeIf { it.appName != null } }
        println("React root view: app ${root.appName}, props ${root.appProperties}")

        // The page's part: a purchase tap, which the unpaid store refuses, then a close.
        val page = root.reactInstanceManager!!.currentReactContext!!
            .getNativeModule(ZenvaBexEventListener::class.java)!!
        page.event(Arguments.createMap().apply { putInt("type", 10); putString("data", "zenvabex.monthly") })
        waitFor { published.takeIf { ZenvaBexEvent.PURCHASE_FAILED.value in it } }
        page.event(Arguments.createMap().apply { putInt("type", 1); putString("data", "close") })
        println("paywall finished: ${paywall.isFinishing}, result ${shadowOf(paywall).resultCode}")
        EventHubCore.sentEvents.forEach { println("EventHub got ${it.name}: ${it.data}") }
        backend.stop()
    }

    // Kept here, since the log manager holds loggers weakly.
    private val okHttpLog = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient")

    /**
     * Types not found in ZenvaBexEvent are matched against the hashCode of four names; for
     * example, HeadlessHolderTest publishes "CLOSE_HEADLESS".hashCode(). Anything else is printed
     * as the bare number.
     */
    private fun name(type: Int): String = ZenvaBexEvent.values().firstOrNull { it.value == type }?.name
        ?: listOf("SUBSCRIPTION_VALIDATION", "DEEP_LINK_RESPONSE", "ZOTLO_WEBVIEW_READY", "CLOSE_HEADLESS")
            .firstOrNull { it.hashCode() == type } ?: type.toString()

    /**
     * Polls up to 500 times, idling the main looper before each check and sleeping 10 ms after
     * each miss. It gives up with an AssertionError after roughly five seconds plus the work done.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
