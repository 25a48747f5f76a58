/*
 * Covers ZenvaBex.showPaywall and handleGetPageResponse against the test backend. The tests check
 * what reaches the page as React props, what the page request carries, and which failure each
 * refusal publishes. Most read results from published bus events, EventHub's sent events and
 * backend.lastPageRequest. ZenvaBex.paywallRequestInProgress blocks overlapping requests, and
 * several failure paths are checked to clear it again. The last test checks that the page and
 * request models survive Java serialization unchanged.
 */
package zenvabex.core

import android.app.Activity
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.InetSocketAddress
import com.android.eventhubcore.EventHubCore
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zenvabex.core.TestSupport.backend
import zenvabex.core.TestSupport.openPaywall
import zenvabex.core.TestSupport.pageEvent
import zenvabex.core.TestSupport.published
import zenvabex.core.TestSupport.waitFor
import zenvabex.core.models.OnCloseProduct
import zenvabex.core.models.PageProductOffer
import zenvabex.core.models.PageRequest
import zenvabex.core.models.PageResponse
import zenvabex.core.models.PaywallActionShowDisabledInfo
import zenvabex.core.models.PaywallFailureResponse
import zenvabex.core.models.ViewHistoryRequest
import zenvabex.core.models.ViewHistoryResponse
import zenvabex.core.models.ZenvaBexEnvironment
import zenvabex.core.models.ZenvaBexEnvironmentStyle
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.networking.ZenvaBexApiHelper
import zenvabex.core.react.SDK
import zenvabex.core.react.SDKActivity

@RunWith(RobolectricTestRunner::class)
class ShowPaywallTest {
    private lateinit var activity: Activity

    @Before
    fun start() {
        activity = TestSupport.startedHost()
    }

    @Test
    fun thePageOpensWithItsProducts() {
        // These are updated before opening, so the request and the props below carry DE and the
        // DARK style.
        ZenvaBex.updateUserProperties("DE", "de", ZenvaBexEnvironmentStyle.DARK)
        val paywall = openPaywall(activity)

        assertEquals(7, (published(ZenvaBexEvent.PAYWALL_OPENED).single().data as zenvabex.core.models.PaywallOpenedInfo).pageId)
        val root = paywall.mReactRootView!!
        assertEquals("ZenvaBex", root.appName)
        val props = root.appProperties!!
        // Products are keyed by product code. Price is the bare number, PriceText the display
        // string, and the offer sits in its own nested bundle.
        val products = props.getBundle("products")!!
        assertEquals("4.99", products.getBundle("zenvabex.monthly")!!.getString("Price"))
        assertEquals("$0.99", products.getBundle("zenvabex.monthly")!!.getBundle("Offer")!!.getString("PriceText"))
        assertEquals("$24.99", products.getBundle("zenvabex.web.yearly")!!.getString("PriceText"))
        assertEquals(backend.baseUrl + "/assets", props.getString("assetsBaseUrl"))
        // environment carries the style's value, which is 2 for DARK.
        assertEquals(ZenvaBexEnvironmentStyle.DARK.value, props.getInt("environment"))
        // The page request carries the updated user properties and the location services' values.
        val request = backend.lastPageRequest!!
        assertEquals("DE", request.get("countryCode").asString)
        assertEquals("127.0.0.1", request.getAsJsonObject("locations").getAsJsonObject("ipLookup").get("ip").asString)
        // Opening the page sends only viewed to EventHub.
        assertEquals(listOf("viewed"), EventHubCore.sentEvents.map { it.name })
    }

    @Test
    fun eachViewIsCountedAndSentWithTheNextRequest() {
        ZenvaBex.setUserProperties("device-views", "US", "en")
        pageEvent(openPaywall(activity), 1, "close")
        openPaywall(activity)

        // The second request carries the one view recorded so far for page 70. The stored history,
        // keyed by device id and then page id, already counts both views: 1 was sent, 2 are
        // stored.
        assertEquals(1, backend.lastPageRequest!!.getAsJsonObject("viewHistory").getAsJsonObject("70").get("count").asInt)
        val history: HashMap<String, HashMap<Int, ViewHistoryRequest>> = Paper.book().read("ZENVABEX_TIMESTAMPS")!!
        assertEquals(2, history["device-views"]!![70]!!.count)
    }

    @Test
    fun aRequestInProgressOrWithoutUserPropertiesFails() {
        ZenvaBex.showPaywall(activity, "STARTUP")
        // The second call arrives while the first is still running, so only that second call
        // fails, with 10301.
        ZenvaBex.showPaywall(activity, "STARTUP")
        assertEquals("10301", (published(ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE).single().data as PaywallFailureResponse).errorCode)

        waitFor { published(ZenvaBexEvent.PAYWALL_RESPONSE_RECEIVED).firstOrNull() }
        // Cleared so that the next call is not refused as in progress and reaches the
        // user-property check.
        ZenvaBex.paywallRequestInProgress.set(false)
        ZenvaBex.setUserProperties("", "US", "en")
        ZenvaBex.showPaywall(activity, "STARTUP")
        // An empty device id gives 10303, and the in-progress flag is released on that path too.
        assertEquals("10303", (published(ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE).last().data as PaywallFailureResponse).errorCode)
        assertFalse(ZenvaBex.paywallRequestInProgress.get())
    }

    @Test
    fun anErrorAnswerReachesTheErrorFunction() {
        val listened = mutableListOf<String>()
        ZenvaBex.zenvaBexEventListener = { listened += it }
        var error: String? = null
        // A key the backend rejects. errorFunc receives the server's message, the failure carries
        // the HTTP status as text, the listener hears 10101, and EventHub records viewFailed.
        ZenvaBexApiHelper.apiKey = "wrongkey"
        ZenvaBex.showPaywall(activity, "STARTUP", errorFunc = { error = it })

        assertEquals("Invalid api key", waitFor { error })
        assertEquals("401", (published(ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE).single().data as PaywallFailureResponse).errorCode)
        assertEquals(listOf("10101"), listened)
        assertEquals("viewFailed", EventHubCore.sentEvents.single().name)
        assertFalse(ZenvaBex.paywallRequestInProgress.get())
    }

    @Test
    fun pageResponsesThatShowNothing() {
        ZenvaBex.showPaywall(activity, "SETTINGS")
        // The SETTINGS action answers with DO_NOT_SHOW for page 8 instead of opening anything.
        assertEquals(PaywallActionShowDisabledInfo(8), waitFor { published(ZenvaBexEvent.DO_NOT_SHOW).firstOrNull() }.data)
        assertFalse(ZenvaBex.paywallRequestInProgress.get())

        val noProducts = PageResponse(true, "", "", PageResponse.Data(
            9, true, null, "bundle", null, OnCloseProduct(false, "STARTUP", 1, true), emptyList(), null, 90, null
        ))
        // Called directly with a page that lists no products; it fails with 10203.
        ZenvaBex.handleGetPageResponse(noProducts, activity, null, null, "STARTUP", null)
        assertEquals("10203", (published(ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE).single().data as PaywallFailureResponse).errorCode)
        // The first OnCloseProduct field is false here, so onCloseInfo stays null. With that field
        // true below, the response's onClose is kept even though the page itself is refused.
        assertNull(ZenvaBex.onCloseInfo)
        val onClose = OnCloseProduct(true, "STARTUP", 1, true)
        ZenvaBex.handleGetPageResponse(noProducts.copy(data = noProducts.data!!.copy(onClose = onClose)), activity, null, null, "STARTUP", null)
        assertEquals(onClose, ZenvaBex.onCloseInfo)
    }

    @Test
    fun anErrorAnswerWithAnEmptyBodyReachesTheErrorFunction() {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // A length of -1 sends status 500 with no body at all.
        server.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        server.start()
        try {
            ZenvaBexApiHelper.pageApiUrl = "http://localhost:${server.address.port}"
            ZenvaBexApiHelper.initWithApiKey(API_KEY, ZenvaBexEnvironment.SANDBOX)
            var error: String? = null
            ZenvaBex.showPaywall(activity, "STARTUP", errorFunc = { error = it })

            // The empty body reaches errorFunc as an empty message, with 500 as the error code.
            assertEquals("", waitFor { error })
            assertEquals("500", (published(ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE).single().data as PaywallFailureResponse).errorCode)
        } finally {
            server.stop(0)
            // Restored so that later tests reach the shared backend again.
            ZenvaBexApiHelper.pageApiUrl = backend.baseUrl
        }
    }

    @Test
    fun aPageWithoutABundleFinishes() {
        // With no bundle to load, SDKActivity finishes already during setup.
        SDK.BUNDLE_PATH = null
        assertTrue(Robolectric.buildActivity(SDKActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun pagesAndRequestsWithProductsCloseAndViewsSerialize() {
        val onClose = OnCloseProduct(true, "STARTUP", 1, true)
        val product = PageResponse.Data.PageProduct(
            1, "zenvabex.monthly", "google", 4.99, "$4.99", PageProductOffer(1, 0.99, 7, "USD", "$0.99", 1), 1, 1, "US"
        )
        val page = PageResponse(true, "", "", PageResponse.Data(
            7, true, null, "bundle", null, onClose, listOf(product), ViewHistoryResponse(70), 70, null
        ))
        val request = PageRequest("device-1", null, "STARTUP", "1.0", "US", "en", onClose, mapOf(), "mdpi", false,
            mapOf(), mapOf(70 to ViewHistoryRequest(1, 2)))
        for (value in listOf(page, request)) {
            // Each value is written with ObjectOutputStream and read back. Equality after the
            // round trip requires both models, and everything they hold, to be Serializable.
            val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(value) } }
            assertEquals(value, ObjectInputStream(bytes.toByteArray().inputStream()).readObject())
        }
    }
}
