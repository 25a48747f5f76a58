/*
 * Drives a paywall SDK from start-up to purchase. initZenvaBexWith loads settings, and
 * handleSettings then sets up fonts, location lookups, attribution and billing. setUserProperties
 * registers with Ploutos once DEEP_LINK_RESPONSE has marked the object registered, and a
 * successful registration sets isPaywallReady and replays queued showPaywall requests against the
 * page API. handleGetPageResponse either reports that no page is shown or writes the returned
 * bundle to the cache and launches the React app. Purchases and restores arrive as EventBus events
 * and go to PurchaseKit or Zotlo, and BillingBus results are validated through PloutosHelper
 * before success or failure events are published, so most state lives in the shared ZenvaBex
 * singleton and this call order matters.
 */
package zenvabex.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.eventhubcore.EventHubCore
import com.android.eventhubcore.data.EventHubEnvironment
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import com.teknasyon.ploutos.PloutosHelper
import com.teknasyon.ploutos.helper.PloutosServerManager
import com.teknasyon.ploutos.model.ErrorResponse
import com.teknasyon.ploutos.model.PloutosPlatform
import com.teknasyon.ploutos.model.PurchaseResponse
import com.teknasyon.ploutos.model.PurchaseSubscription
import com.teknasyon.ploutos.model.PurchaseSubscriptionItem
import zenvabex.ZenvaBexHeadlessHolderActivity
import zenvabex.core.helper.ZenvaBexEventHelper
import zenvabex.core.helper.LogHelper
import zenvabex.core.helper.log
import zenvabex.core.models.CustomFont
import zenvabex.core.models.ZenvaBexEnvironment
import zenvabex.core.models.ZenvaBexEnvironmentStyle
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.models.ZenvaBexProductModel
import zenvabex.core.models.ZenvaBexPurchaseFailedInfo
import zenvabex.core.models.ZenvaBexSettingsModel
import zenvabex.core.models.EventHubRequest
import zenvabex.core.models.EventHubRequestFail
import zenvabex.core.models.OnCloseProduct
import zenvabex.core.models.PageProductProvider
import zenvabex.core.models.PageResponse
import zenvabex.core.models.PaywallActionShowDisabledInfo
import zenvabex.core.models.PaywallFailureResponse
import zenvabex.core.models.PaywallOrientation
import zenvabex.core.models.PaywallPurchasingProductInfo
import zenvabex.core.models.PaywallTestInfo
import zenvabex.core.models.Platform
import zenvabex.core.models.ProrationType
import zenvabex.core.models.PurchaseUpgradePolicy
import zenvabex.core.models.SubscriptionDetail
import zenvabex.core.models.SubscriptionErrorResponse
import zenvabex.core.models.SubscriptionResponse
import zenvabex.core.models.SubscriptionValidation
import zenvabex.core.models.ViewHistoryRequest
import zenvabex.core.models.ViewHistoryResponse
import zenvabex.core.networking.ZenvaBexApiHelper
import zenvabex.core.react.ZenvaBexEmitter
import zenvabex.core.react.MultipleCustomFontHelper
import zenvabex.core.react.SDK
import zenvabex.core.react.SDKActivity
import io.reactivex.disposables.CompositeDisposable
import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import manager.attributionagent.AttributionAgent
import manager.eventbus.BillingBus
import manager.eventbus.BillingEventType
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import manager.purchasekit.PurchaseKit
import manager.purchasekit.ValidationData
import manager.purchasekit.ValidationType
import manager.zotlo.Zotlo
import manager.zotlo.models.ZotloEnvironment
import manager.zotlo.models.ZotloUserProperties
import manager.zotlo.utils.ZotloEvent
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import io.paperdb.Paper
import android.app.ActivityManager
import zenvabex.core.models.Offer
import zenvabex.core.models.ReactPageProduct
import java.math.BigDecimal
import java.math.RoundingMode
import manager.purchasekit.SkuDetails

internal val Activity.dpi: String
    get() {
        // For example, a density of 2.625 fails the first four checks and gives xxhdpi, while 4.0
        // passes none and gives xxxhdpi.
        val density = resources.displayMetrics.density
        // Checks run in ascending order with inclusive upper bounds, so each standard density
        // (0.75, 1.0, 1.5, 2.0, 3.0) gets its own bucket and the first bucket that reaches it wins.
        return when {
            density <= 0.75 -> "ldpi"
            density <= 1.0 -> "mdpi"
            density <= 1.5 -> "hdpi"
            density <= 2.0 -> "xhdpi"
            density <= 3.0 -> "xxhdpi"
            else -> "xxxhdpi"
        }
    }

/**
 * True only when the device is not flagged low-RAM, has at least 4 cores and has a per-app memory
 * class of at least 128 MB. showPaywall sends the negation of this to the page API.
 */
internal val Activity.highPerformingDevice: Boolean
    get() {
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return !activityManager.isLowRamDevice && Runtime.getRuntime().availableProcessors() >= 4
                && activityManager.memoryClass >= 128
    }

/**
 * Turns store SKU details into the product shape sent to React. A null list gives null, and a null
 * entry gives a product whose fields and offer are all null. Micro amounts are divided by
 * 1,000,000 to two decimals, rounding up, so 4,990,000 becomes 4.99 and 4,990,001 becomes 5.00.
 */
fun mapPageProduct(skuDetails: List<SkuDetails?>?): List<ReactPageProduct>? {
    return skuDetails?.map { skuDetail ->
        val priceMicros = skuDetail?.priceAmountMicros?.let { BigDecimal(it) }
        val price = priceMicros?.divide(BigDecimal(1000000), 2, RoundingMode.UP)
        // An offer is built for every non-null detail. Its introductory price is converted the
        // same way, and missing text fields become empty strings.
        val offer = skuDetail?.let {
            val introductoryPriceMicros = BigDecimal(it.introductoryPriceMicros)
            val introductoryPrice = introductoryPriceMicros.divide(BigDecimal(1000000), 2,
                RoundingMode.UP)
            Offer(introductoryPrice.toFloat(), it.introductoryPrice ?: "",
                it.introductoryPricePeriod ?: "",
                it.introductoryPriceCycles)
        }
        ReactPageProduct(skuDetail?.price, price?.toPlainString(), skuDetail?.subscriptionPeriod, skuDetail?.sku, offer)
    }
}
/**
 * Keeps only page products whose provider is the Zotlo product type. They are mapped with an empty
 * subscription period and no offer, and price is the number's string form.
 */
fun mapZotloPageProduct(pageProduct:  List<PageResponse.Data.PageProduct>): List<ReactPageProduct> {
    return pageProduct.filter { it.provider == PageProductProvider.ZOTLO.productType }.map {
        ReactPageProduct(
            priceText = it.priceText,
            price = it.price.toString(),
            subscriptionPeriod = "",
            sku = it.code
    )
    }
}

/**
 * These are no-op defaults, so any callback invoked before the host app sets its own does nothing.
 */
private val onZenvaBexErrorDefault: (String) -> Unit = {}
private val zenvaBexEventListenerDefault: (String) -> Unit = {}
private val onNothingToRestoreDefault: () -> Unit = {}
private val showPaywallErrorDefault: (String) -> Unit = {}
private val defaultSuccess: () -> Unit = {}

/**
 * Calls the onNothingToRestore that is set when the store finds nothing to restore.
 */
private val restoreEmptyHandler: () -> Unit = { ZenvaBex.onNothingToRestore() }

/**
 * The suppressed lint check concerns context, which holds a strong reference to the last activity
 * given to showPaywall. The paywall activity itself is kept only through a WeakReference.
 */
@SuppressLint("StaticFieldLeak")
object ZenvaBex {
    private const val COMPONENT_NAME = "ZenvaBex"

    /**
     * Used only to launch reactActivityLaunch. Purchase and consume coroutines use the separate
     * scope further down, and both run on the main dispatcher.
     */
    private val coroutineScope: CoroutineScope = MainScope()
    /**
     * Set from each shown page response, and empty when the response has none. Because it is
     * lateinit, reading it before the first shown page throws.
     */
    @JvmStatic
    lateinit var cdnBaseUrl: String
    /**
     * platform, zenvaBexApiKey and appVersion are set by initZenvaBexWith. Any call that reads
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var platform: Platform
    private lateinit var zenvaBexApiKey: String
    internal lateinit var environmentStyle: ZenvaBexEnvironmentStyle
    private lateinit var onZenvaBexReadyFunc: () -> Unit
    /**
     * Receives the settings failure text, Ploutos registration failure reasons, and bundle write
     * or launch errors.
     */
    internal var onZenvaBexErrorFunc: (String) -> Unit = onZenvaBexErrorDefault
    /**
     * Holds the product codes from settings, which are handed to PurchaseKit.initBillingWith. An
     * empty list is also reported to zenvaBexEventListener as 10203.
     */
    private lateinit var productList: List<String>
    private lateinit var appVersion: String
    /**
     * Keeps the EventBus and BillingBus subscriptions made in init.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set by showPaywall and read when saving the product list to SharedPreferences and when
     * starting the holder activity. It is null before the first showPaywall call.
     */
    private var context: Context? = null
    /**
     * Test page id from the latest page response, attached to EventHub events and receipt
     * verification. It is cleared to null when the page is not shown.
     */
    internal var pageId: Int? = null
    /**
     * Full settings product models, which startPurchaseFlow uses to compare durations when
     * deciding on an upgrade or downgrade.
     */
    private var productListFromSettings: List<ZenvaBexProductModel> = emptyList()
    /**
     * Products of the latest page response, Zotlo ones included. The PURCHASE event picks the
     * chosen product from here, and the React app receives the list.
     */
    private var pageProducts: List<PageResponse.Data.PageProduct>? = emptyList()
    private var fonts: ArrayList<CustomFont> = arrayListOf()
    /**
     * Font fields from setFontFields. handleSettings passes an empty array when none were set.
     */
    private var fields: Array<Field>? = null

    // EventHub essentials
    internal var testId: Int? = null
    /**
     * testId and relatedTestId go into every PaywallTestInfo built here and into the React launch.
     * Both are nulled when a page response has no data.
     */
    internal var relatedTestId: Int? = null
    @JvmStatic
    lateinit var environment: ZenvaBexEnvironment

    //MARK: Request In Progress State
    internal var paywallRequestInProgress: AtomicBoolean = AtomicBoolean(false)

    internal var paywallOpen = AtomicBoolean(false)

    //MARK: Adjust Key
    lateinit var adjustToken: String

    //MARK: Ploutos Key
    lateinit var ploutosApiKey: String

    //MARK: ZenvaBex User Propertıes
    private var deviceId = ""
    /**
     * Country and language default to the JVM locale when the object is created. setUserProperties
     * or updateUserProperties replace them.
     */
    private var countryCode = Locale.getDefault().country
    private var languageCode = Locale.getDefault().language

    //MARK: ZenvaBex Advertisement Attributions
    private var gpsAdId: String? = null
    /**
     * advertisementAttributions, attributionTrackerIds and gpsAdId stay null until
     * DEEP_LINK_RESPONSE copies them from AttributionAgent. They then feed Ploutos registration
     * and the page API.
     */
    private var advertisementAttributions: Map<String, String>? = null
    private var attributionTrackerIds: Map<String, String>? = null

    /**
     * Maps each site name to its captured key and value pairs from findLocation. It stays empty
     * until every configured location service has answered.
     */
    internal var locations: Map<String, Map<String, String>> = mapOf()

    /**
     * Product chosen by the latest PURCHASE event, reused in the purchaseAttempted and
     * purchaseAttemptSucceeded events.
     */
    internal var pageProduct: PageResponse.Data.PageProduct? = null

    /**
     * Set right after a Ploutos registration request is issued, and reset by initZenvaBexWith.
     */
    private var didRegisterPloutos: Boolean = false

    /**
     * True when settings carry a non-empty Ploutos secret key. BillingBus success events trigger
     * validateReceipt only in that case.
     */
    private var isPloutosEnabled = false

    //MARK: PaywallVC
    private var activity: WeakReference<Activity>? = null
    /**
     * Latest settings. Its id is sent as the application id in receipt checks, or 0 before
     * settings arrive.
     */
    private var zenvaBexSettingsModel: ZenvaBexSettingsModel? = null

    //MARK: GetPageResponse
    internal var getPageResponse: PageResponse? = null

    //MARK: Register Hit
    private var registered: Boolean = false

    /**
     * Used as a stack: push adds at the head and pop takes from the head, so queued callbacks run
     * newest first.
     */
    private val callbacksAfterRegister = LinkedList<() -> Unit>()

    /**
     * Also a stack, holding pending paywall requests. registerPloutosSuccess drains it in
     * newest-first order.
     */
    internal val paywallRequests = LinkedList<() -> Unit>()

    /**
     * Receives short numeric code strings such as 10102, 10203, 10204 and 10303, raised from
     * several places in this object.
     */
    var zenvaBexEventListener: (String) -> Unit = zenvaBexEventListenerDefault

    /**
     * Set by each successful validateReceipt. Because it is lateinit, reading it before that
     * throws.
     */
    lateinit var subscriptionValidation: SubscriptionValidation

    /**
     * With these defaults, startPurchaseFlow takes the plain purchase path with no upgrade or
     * downgrade handling.
     */
    private var prorationType: ProrationType = ProrationType.IMMEDIATE_WITHOUT_PRORATION
    private var upgradePolicy: PurchaseUpgradePolicy = PurchaseUpgradePolicy.DISABLE_ALL_POLICIES

    /**
     * The page response's onClose data, kept only when makeRequest is not false. It goes back to
     * the page API and the React app, and it is cleared after a page is not shown or after a
     * receipt validates.
     */
    internal var onCloseInfo: OnCloseProduct? = null

    /**
     * This runs on first access to ZenvaBex. The bus subscriptions then stay for the process
     * lifetime, because compositeDisposable is never cleared here.
     */
    init {
        subscribeEventListeners()
        // restoreEmptyHandler reads onNothingToRestore when it runs, so a handler assigned later
        // still takes effect.
        PurchaseKit.setOnRestoreEmpty(restoreEmptyHandler)
    }

    /**
     * Must run before the other entry points. It stores the platform, key and environment, and
     * initializes the Paper storage that view history uses. It turns on the helpers' debug and
     * test flags only for SANDBOX and sets up the event and API helpers. Settings are then fetched
     * asynchronously and continue in handleSettings with the same activity.
     */
    fun initZenvaBexWith(
        platform: Platform,
        activity: Activity,
        apiKey: String,
        environment: ZenvaBexEnvironment
    ) {
        log("ZenvaBex init")

        ZenvaBex.platform = platform
        Paper.init(activity)
        zenvaBexApiKey = apiKey
        this.environment = environment

        // A null versionName is sent as an empty string.
        appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        // Clearing this lets the next setUserProperties call register with Ploutos again.
        didRegisterPloutos = false

        PloutosServerManager.setDebuggable(environment == ZenvaBexEnvironment.SANDBOX)

        LogHelper.setLogStatus(environment == ZenvaBexEnvironment.SANDBOX)
        ZenvaBexApiHelper.test = environment == ZenvaBexEnvironment.SANDBOX

        ZenvaBexEventHelper.initEventHelper(apiKey)

        ZenvaBexApiHelper.initWithApiKey(zenvaBexApiKey, this.environment)

        // EventHub is initialized with PRODUCTION, whatever environment was passed in.
        EventHubCore.initEventHub(activity, EventHubEnvironment.PRODUCTION)

        // On failure, the text goes to onZenvaBexErrorFunc and nothing else happens.
        ZenvaBexApiHelper.getSettings(settingsHandler(activity), settingsFailed)
    }

    /**
     * Applies a settings response. It stores the tokens, decides whether Ploutos validation is on,
     * and loads fonts, disabled events, Zotlo, location lookups and attribution. Billing starts
     * last, once productList is known.
     */
    internal fun handleSettings(
        zenvaBexSettingsModel: ZenvaBexSettingsModel,
        activity: Activity
    ) {
        log("ZenvaBex handleSettings")

        ZenvaBex.zenvaBexSettingsModel = zenvaBexSettingsModel

        // A null adjustApplicationToken becomes an empty string here but is passed unchanged to
        // AttributionAgent below.
        adjustToken = zenvaBexSettingsModel.adjustApplicationToken ?: ""
        ploutosApiKey = zenvaBexSettingsModel.ploutosClientApiSecretKey

        isPloutosEnabled = zenvaBexSettingsModel.ploutosClientApiSecretKey.isNotEmpty()

        fonts = zenvaBexSettingsModel.fonts ?: arrayListOf()
        ZenvaBexEventHelper.setDisabledEvent(zenvaBexSettingsModel.disabledEvents ?: arrayListOf())
        // Zotlo is given the Ploutos secret key as its API key and the PRODUCTION environment.
        Zotlo.initialize(context = activity, apiKey = ploutosApiKey, environment = ZotloEnvironment.PRODUCTION)

        // Fonts use the fields from setFontFields, so those must be set before settings arrive.
        if (fonts.isNotEmpty()) {
            MultipleCustomFontHelper.setTypeFaceForReact(
                activity, fields ?: emptyArray(), fonts
            )
        }

        zenvaBexSettingsModel.locationServices.apply {
            // Starts the asynchronous lookups. Their results reach locations later.
            findLocation(this)
        }

        // The timeout from settings is multiplied by 1000, so 5 becomes 5000. Logging is enabled
        // only in PRODUCTION.
        AttributionAgent.init(
            context = activity,
            appTimeOut = zenvaBexSettingsModel.initializationTimeout * 1000,
            enableLog = environment == ZenvaBexEnvironment.PRODUCTION,
            platform = if (this@ZenvaBex.platform == Platform.GOOGLE) manager.attributionagent.model.Platform.GOOGLE else manager.attributionagent.model.Platform.HUAWEI,
            adjustToken = zenvaBexSettingsModel.adjustApplicationToken,
            appsFlyer = zenvaBexSettingsModel.appsFlyerDevKey,
            samsKey = zenvaBexSettingsModel.samsApiSecretKey
        )

        productListFromSettings = zenvaBexSettingsModel.products

        // Any exception while mapping the codes leaves an empty list, which is then reported as
        // 10203.
        productList = try {
            zenvaBexSettingsModel.products.map { it.code }
        }catch (e: Exception){
            emptyList()
        }
        if (productList.isEmpty()) {
            zenvaBexEventListener("10203")
        }

        // Maps this SDK's Platform onto PurchaseKit's enum. The when covers GOOGLE and HUAWEI, so
        // a new Platform value needs a branch here.
        PurchaseKit.initBillingWith(
            activity,
            when (platform) {
                Platform.GOOGLE -> manager.purchasekit.Platform.GOOGLE
                Platform.HUAWEI -> manager.purchasekit.Platform.HUAWEI
            },
            productList
        )
    }

    /**
     * Requests each configured service's URL with its headers through one OkHttp client. Calls are
     * enqueued, so this returns at once and results arrive on OkHttp threads through
     * findLocationCallback. All calls share one result map, and each call has its own
     * serviceResult.
     */
    private fun findLocation(locationServices: Map<String, ZenvaBexSettingsModel.LocationService>) {
        log(locationServices.keys.toString())
        val client = OkHttpClient.Builder().build()
        val result: MutableMap<Any, Any> = mutableMapOf()

        locationServices.forEach { (site, service) ->
            val serviceResult = mutableMapOf<Any, Any>()
            val request = Request.Builder().url(service.url)
            service.headers.forEach { (t, u) ->
                request.addHeader(t, u)
            }
            client.newCall(request.build())
                .enqueue(findLocationCallback(service, result, site, serviceResult, locationServices))
        }
    }

    /**
     * Runs from init, so it is active even before initZenvaBexWith. The EventBus handler routes
     * purchase and restore actions, Zotlo web view and purchase events, and the deep link response
     * that completes registration. The BillingBus handler turns store results into receipt
     * validation or failure events.
     */
    private fun subscribeEventListeners() {
        compositeDisposable.add(
            EventBus.subscribe {
                when (it?.type) {
                    // CLOSE and PURCHASE_FAILED events are received but need no action here.
                    ZenvaBexEvent.CLOSE.value -> {}

                    ZenvaBexEvent.PURCHASE.value -> {
                        // single needs exactly one page product with this code and throws
                        // otherwise, for example when pageProducts has no match.
                        val product = it.data.toString()
                        pageProduct = pageProducts?.single { i -> i.code == product }
                        // The purchasing event goes out before any store flow starts, carrying the
                        // current test ids.
                        EventBus.publish(EventModel(
                            ZenvaBexEvent.PAYWALL_PURCHASING_PRODUCT.value,
                            PaywallPurchasingProductInfo(
                                "${it.data}", PaywallTestInfo(
                                    testId = testId, relatedTestId = relatedTestId
                                )
                            )
                        ))
                        val eventRequest = EventHubRequest(pageId, pageProduct, null)
                        ZenvaBexEventHelper.sendEventWithProduct("purchaseAttempted", eventRequest)

                        SDKActivity.productCode = "${it.data}"

                        // Store products (GIAP and HIAP) run startPurchaseFlow on the activity
                        // kept by showPaywall, and if that activity is gone no purchase starts.
                        // Any other provider, including a null pageProduct, goes to Zotlo.
                        when (pageProduct?.provider) {
                            PageProductProvider.GIAP.productType -> {
                                activity?.get()?.run {
                                    scope.launch {
                                        startPurchaseFlow(
                                            activity = this@run, productCode = "${it.data}"
                                        )
                                    }
                                }
                            }

                            PageProductProvider.HIAP.productType -> {
                                activity?.get()?.run {
                                    scope.launch {
                                        startPurchaseFlow(
                                            activity = this@run, productCode = "${it.data}"
                                        )
                                    }
                                }
                            }

                            else -> {
                                Zotlo.purchaseProduct("${pageProduct?.code}")
                            }
                        }
                    }

                    ZenvaBexEvent.PURCHASE_FAILED.value -> {}

                    // The attempt event is sent before the store restore begins.
                    ZenvaBexEvent.RESTORE.value -> {
                        ZenvaBexEventHelper.sendEventWithPage(
                            "restoreAttempted", EventHubRequest(pageId, null, null)
                        )
                        PurchaseKit.restore()
                    }

                    ZenvaBexEvent.RESTORE_FAILED.value -> {
                        ZenvaBexEventHelper.sendEventWithPage(
                            "restoreAttemptedFailed", EventHubRequest(pageId, null, null)
                        )
                    }

                    ZenvaBexEvent.EXTRA_DATA.value -> {
                        LogHelper.logDebug("EXTRA_DATAS::::", "${it.data}")
                    }

                    // Event type 14 starts a restore without sending the restoreAttempted event.
                    14 -> {
                        PurchaseKit.restore()
                    }

                    "ZOTLO_WEBVIEW_READY".hashCode() -> {
                        Zotlo.presentWebView()
                    }

                    // The Zotlo web view closes before the receipt is verified, using the event
                    // data as purchase data and Zotlo as the provider.
                    ZotloEvent.ZOTLO_PURCHASE_SUCCESS.eventCode -> {
                        Zotlo.closeWebView()
                        verifyReceipt(
                            ValidationType.PURCHASE,
                            "${it.data}",
                            PageProductProvider.ZOTLO.productType
                        )
                    }

                    // A Zotlo purchase failure is reported as a user-closed purchase failure,
                    // after which the React loader is hidden.
                    ZotloEvent.ZOTLO_PURCHASE_FAILED.eventCode -> {
                        val zenvaBexPurchaseFailedInfo =
                            ZenvaBexPurchaseFailedInfo("", "User closed", "", true)
                        val errorResponse = SubscriptionErrorResponse(
                            ValidationType.PURCHASE,
                            zenvaBexPurchaseFailedInfo,
                            PaywallTestInfo(testId = testId, relatedTestId = relatedTestId)
                        )
                        EventBus.publish(
                            EventModel(
                                ZenvaBexEvent.PAYWALL_PURCHASE_FAILED.value, errorResponse
                            )
                        )
                        hideReactLoader()
                    }

                    // The loader is hidden first, then the failure is published with code 10401
                    // and the event data as its reason.
                    ZotloEvent.ZOTLO_FORM_RESPONSE_FAILURE.eventCode -> {
                        hideReactLoader()
                        val paywallFailureResponse = PaywallFailureResponse(
                            "10401",
                            "${it.data}",
                            PaywallTestInfo(testId = testId, relatedTestId = relatedTestId)
                        )
                        EventBus.publish(
                            EventModel(
                                ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE.value,
                                paywallFailureResponse
                            )
                        )
                    }

                    "DEEP_LINK_RESPONSE".hashCode() -> {
                        // Copies the attribution data before the queued callbacks run, so the
                        // Ploutos registration inside them sees it.
                        AttributionAgent.deepLinkResponse.let { deepLinkResponse ->
                            advertisementAttributions = deepLinkResponse.attributions
                            attributionTrackerIds = deepLinkResponse.trackerIds
                            gpsAdId = deepLinkResponse.gpsAdId
                        }

                        // From here on, setUserProperties registers at once instead of queueing.
                        registered = true
                        // Runs every queued callback; pop() throws once the queue is empty
                        try {
                            while (true) {
                                callbacksAfterRegister.pop().invoke()
                            }
                        } catch (ex: Exception) {
                            // The catch is the only way out of the loop, so ZenvaBex_READY is
                            // published once per DEEP_LINK_RESPONSE, after the queue is drained or
                            // a callback fails.
                            EventBus.publish(
                                EventModel(
                                    ZenvaBexEvent.ZenvaBex_READY.value, ""
                                )
                            )
                        }
                    }
                }
            }
        )

        compositeDisposable.add(
            BillingBus.subscribe {
                when (it.eventType) {
                    // Receipt validation runs only when Ploutos is enabled. If the data is missing
                    // or is not a ValidationData, it falls back to a PURCHASE validation.
                    BillingEventType.PURCHASE_SUCCESS -> {
                        if (isPloutosEnabled) {
                            val validationData = it.data as? ValidationData
                            validateReceipt(validationData?.type ?: ValidationType.PURCHASE)
                        }
                    }

                    BillingEventType.SUBS_SUCCESS -> {
                        if (isPloutosEnabled) {
                            val validationData = it.data as? ValidationData
                            validateReceipt(validationData?.type ?: ValidationType.PURCHASE)
                        }
                    }

                    // Store failures are republished on EventBus as PURCHASE_FAILED with the
                    // original data.
                    BillingEventType.PURCHASE_FAIL -> {
                        EventBus.publish(EventModel(ZenvaBexEvent.PURCHASE_FAILED.value, it.data))
                    }

                    BillingEventType.SUBS_FAIL -> {
                        EventBus.publish(EventModel(ZenvaBexEvent.PURCHASE_FAILED.value, it.data))
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Stores the user's identity, forwards it to EventHub and Zotlo, then registers with Ploutos.
     * successFunc runs after a successful registration, or at once if registration already
     * happened. A failed registration goes to onZenvaBexErrorFunc instead, and successFunc does
     * not run. The device id set here also keys the stored view history.
     */
    fun setUserProperties(
        deviceId: String,
        countryCode: String,
        languageCode: String,
        phoneNumber: String = "",
        email: String = "",
        firstName: String = "",
        lastName: String = "",
        successFunc: () -> Unit = defaultSuccess,
        environmentStyle: ZenvaBexEnvironmentStyle = ZenvaBexEnvironmentStyle.AUTO
    ) {
        log("ZenvaBex setUserProperties")

        this.deviceId = deviceId
        this.languageCode = languageCode
        this.countryCode = countryCode
        ZenvaBex.environmentStyle = environmentStyle

        EventHubCore.setEventHubUserProperties(deviceId, countryCode, languageCode)

        // Zotlo receives the fixed platform text android here.
        val zotloUserProperties = ZotloUserProperties(
            deviceId, countryCode, phoneNumber, "android", email, firstName, lastName
        )
        Zotlo.setUserProperties(zotloUserProperties)


        // Ploutos registration runs at most once per initZenvaBexWith, which resets the flag. The
        // flag is set right after the request is issued, not on success, so later calls go
        // straight to successFunc.
        val registerPloutos: () -> Unit = {
            if (!didRegisterPloutos) {
                PloutosHelper.registerPloutosWith(
                    ZenvaBex.countryCode,
                    gpsAdId,
                    null,
                    advertisementAttributions,
                    attributionTrackerIds,
                    appVersion,
                    ploutosApiKey,
                    ZenvaBex.languageCode,
                    deviceId,
                    if (platform == Platform.GOOGLE) PloutosPlatform.ANDROID else PloutosPlatform.HUAWEI,
                    registerPloutosSuccess(successFunc),
                    registerPloutosFailed
                )
                didRegisterPloutos = true
            } else {
                successFunc()
            }
        }

        // Before DEEP_LINK_RESPONSE, the registration waits in callbacksAfterRegister; after it,
        // the registration runs immediately.
        registerPloutos
            .also {
                if (registered) it()
                else callbacksAfterRegister.push(it)
            }
    }

    /**
     * Updates only the locale, style and Zotlo profile. The device id stays as set before,
     * EventHub and Ploutos are not told, and the Zotlo platform field is null.
     */
    fun updateUserProperties(
        countryCode: String,
        languageCode: String,
        environmentStyle: ZenvaBexEnvironmentStyle = ZenvaBexEnvironmentStyle.AUTO,
        phoneNumber: String = "",
        email: String = "",
        firstName: String = "",
        lastName: String = ""
    ) {
        this.languageCode = languageCode
        this.countryCode = countryCode
        ZenvaBex.environmentStyle = environmentStyle

        val zotloUserProperties = ZotloUserProperties(
            this.deviceId, countryCode, phoneNumber, null, email, firstName, lastName
        )
        Zotlo.updateUserProperties(zotloUserProperties)
    }

    /**
     * Requests a paywall for action, allowing only one request in flight. A second call while the
     * flag is set publishes failure 10301 and returns. The request is wrapped in a closure that
     * runs now if Ploutos registration has succeeded, or otherwise waits in paywallRequests until
     * it does.
     */
    fun showPaywall(
        activity: Activity,
        action: String,
        extraData: Bundle? = null,
        errorFunc: (String) -> Unit = showPaywallErrorDefault,
        orientation: PaywallOrientation? = PaywallOrientation.PORTRAIT
    ) {
        // getAndSet makes the check and the claim one atomic step, so two racing callers cannot
        // both pass.
        if (paywallRequestInProgress.getAndSet(true)) {
            EventBus.publish(
                EventModel(
                    ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE.value,
                    PaywallFailureResponse(
                        errorCode = "10301",
                        reason = "Previous paywall request already in progress",
                        testInfo = PaywallTestInfo(null, null)
                    )
                )
            )
            return
        }

        // Stored strongly before the request runs, so product storage and the holder activity use
        // this activity.
        context = activity

        // The closure publishes PAYWALL_REQUESTED first. With no device id set, it fails with
        // 10303 and releases the in-progress flag. Otherwise it calls the page API with the user,
        // device and view history data.
        showPaywall = {
            this.activity = WeakReference(activity)
            EventBus.publish(
                EventModel(
                    ZenvaBexEvent.PAYWALL_REQUESTED.value, ""
                )
            )
            if (deviceId.isEmpty()) {
                zenvaBexEventListener("10303")
                val paywallFailureResponse = PaywallFailureResponse(
                    errorCode = "10303",
                    reason = "ZenvaBex Properties Not Set",
                    testInfo = PaywallTestInfo(testId = null, relatedTestId = null)
                )
                EventBus.publish(
                    EventModel(
                        ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE.value, paywallFailureResponse
                    )
                )
                paywallRequestInProgress.set(false)
            } else {
                // The device flag sent is the negation of highPerformingDevice, and missing
                // attributions are sent as an empty map.
                ZenvaBexApiHelper.callPageApi(action,
                    deviceId,
                    gpsAdId,
                    appVersion,
                    countryCode,
                    languageCode,
                    advertisementAttributions ?: mapOf(),
                    activity.dpi,
                    !activity.highPerformingDevice,
                    onCloseInfo,
                    getUserViewHistory(),
                    locations,
                    PaywallPageResponseHandler(
                        this, activity, extraData, action, orientation
                    ),
                    PaywallErrorHandler(action, errorFunc)
                )
            }
        }

        // After running, showPaywall is replaced with ClearedPaywallAction, so invoking it again
        // does not repeat this request. While not ready, only ShowPaywallOnce is pushed, at the head
        // of paywallRequests.
        if (isPaywallReady) {
            showPaywall.invoke()
            showPaywall = ClearedPaywallAction
        } else {
            // The in-progress flag stays set while the request waits, so further showPaywall calls
            // before registration fail with 10301.
            paywallRequests.push(ShowPaywallOnce)
        }
    }

    /**
     * Sends a ClientEvent to the React side with type 20 and data whose hide value is 1. Without a
     * React context, nothing is sent.
     */
    private fun hideReactLoader() {
        val map: WritableMap = WritableNativeMap()
        val valueMap: WritableMap = WritableNativeMap()
        valueMap.putInt("hide", 1)
        map.putInt("type", 20)
        map.putMap("data", valueMap)
        val reactContext = ZenvaBexEmitter.reactContext
        if (reactContext != null) {
            ZenvaBexEmitter.sendEvent(reactContext, "ClientEvent", map)
        }
    }

    /**
     * Writes the bundle text as UTF-8 to index.bundle in the app cache, replacing any earlier
     * file, then opens the React activity on it. use closes and flushes the writer before the path
     * is handed on, so the launch sees the complete file.
     */
    private fun saveBundleData(
        data: String,
        activity: Activity,
        extraData: Bundle?,
        environmentStyle: ZenvaBexEnvironmentStyle?,
        pageId: Int?,
        orientation: PaywallOrientation?
    ) {
        try {
            val bundleFileName = "index.bundle"
            val file = File(
                activity.applicationContext?.cacheDir, bundleFileName
            )
            if (file.exists()) {
                file.delete()
            }
            PrintWriter(BufferedWriter(OutputStreamWriter(file.outputStream(), Charsets.UTF_8))).use {
                it.print(data)
            }

            val bundleFilePath = file.absolutePath
            openReactActivityByPath(
                bundleFilePath, activity, extraData, environmentStyle, pageId, orientation
            )

        } catch (exception: Exception) {
            // Any write or launch failure is reported through onZenvaBexErrorFunc. A message-less
            // exception is reported as the text "null".
            onZenvaBexErrorFunc(exception.message.toString())
        }
    }

    // Stores the page info and writes out the paywall bundle when the page is to be shown
    internal fun handleGetPageResponse(
        getPageResponse: PageResponse,
        activity: Activity,
        extraData: Bundle?,
        environmentStyle: ZenvaBexEnvironmentStyle?,
        action: String,
        orientation: PaywallOrientation?
    ) {

        // When data is present, the page and test ids are copied. The run block ends in an
        // assignment and so yields Unit, which means the elvis branch runs only when data is null.
        // That branch clears just the test ids and leaves pageId as it was.
        getPageResponse.data?.run {
            pageId = testPageId
            this@ZenvaBex.testId = testId
            this@ZenvaBex.relatedTestId = relatedTestId
        } ?: apply {
            testId = null
            relatedTestId = null
        }

        // No products, or no data at all, raises 10102 even if the page is shown later.
        if (getPageResponse.data?.products.isNullOrEmpty()) {
            zenvaBexEventListener("10102")
        }

        onCloseInfo = getPageResponse.data?.onClose

        // Only a makeRequest of false drops the info; null or true keeps it.
        if (onCloseInfo?.makeRequest == false) {
            onCloseInfo = null
        }

        // Only store products are fetched through the billing library. Every product, Zotlo
        // included, is kept for purchases and saved as JSON under productList in the PRODUCTS
        // preferences. commit writes synchronously, and nothing is saved while context is null.
        getPageResponse.data?.products?.let { products ->
            PurchaseKit.fetchSku(products.filter {
                arrayOf(PageProductProvider.GIAP.productType, PageProductProvider.HIAP.productType).contains(it.provider)
            }.map { it.code })
            pageProducts = products

            context?.getSharedPreferences(
                "PRODUCTS", Context.MODE_PRIVATE
            )?.edit()?.putString(
                "productList", Gson().toJson(products)
            )?.commit()
        }

        // A null or false showPage counts as do-not-show. The flag is released, any open page is
        // closed, and DO_NOT_SHOW carries pageId before pageId is cleared.
        if (getPageResponse.data?.showPage != true) {
            paywallRequestInProgress.set(false)

            onCloseInfo = null

            closePaywall()
            EventBus.publish(EventModel(ZenvaBexEvent.PAYWALL_RESPONSE_RECEIVED.value, ""))
            EventBus.publish(
                EventModel(
                    ZenvaBexEvent.DO_NOT_SHOW.value, PaywallActionShowDisabledInfo(pageId)
                )
            )
            pageId = null
        } else if (getPageResponse.data?.showPage == true) {
            // A missing CDN base URL becomes an empty string, and view data updates the stored
            // view count before the bundle is opened.
            cdnBaseUrl = getPageResponse.data.cdnBaseUrl ?: ""
            getPageResponse.data.viewData?.let { saveTimeStampData(it) }
            // A shown page with an empty product list fails with 10203 and reports viewFailed to
            // EventHub along with the action. PAYWALL_RESPONSE_RECEIVED is still published.
            if (getPageResponse.data.products.isEmpty()) {
                paywallRequestInProgress.set(false)
                val paywallFailureResponse = PaywallFailureResponse(
                    errorCode = "10203",
                    reason = "Paywall Not Opened",
                    testInfo = PaywallTestInfo(testId = testId, relatedTestId = relatedTestId)
                )
                EventBus.publish(
                    EventModel(
                        ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE.value, paywallFailureResponse
                    )
                )
                ZenvaBexEventHelper.sendEventWithReason(
                    "viewFailed", EventHubRequest(
                        pageId,
                        null,
                        EventHubRequestFail(
                            paywallFailureResponse.reason,
                            paywallFailureResponse.errorCode,
                            action
                        )
                    )
                )
                EventBus.publish(
                    EventModel(ZenvaBexEvent.PAYWALL_RESPONSE_RECEIVED.value, "")
                )

            } else {
                // With no bundle data, nothing further happens here and the in-progress flag stays
                // set.
                getPageResponse.data.pageBundleData?.run {
                    saveBundleData(
                        this,
                        activity,
                        extraData,
                        environmentStyle,
                        pageId,
                        orientation
                    )
                }
            }
        }
    }

    /**
     * Publishes PAYWALL_RESPONSE_RECEIVED, then launches the React app from the main-thread
     * coroutine scope.
     */
    private fun openReactActivityByPath(
        filePath: String,
        activity: Activity,
        extraData: Bundle?,
        environmentStyle: ZenvaBexEnvironmentStyle?,
        pageId: Int?,
        orientation: PaywallOrientation?
    ) {
        EventBus.publish(
            EventModel(
                ZenvaBexEvent.PAYWALL_RESPONSE_RECEIVED.value, ""
            )
        )
        coroutineScope.launch {
            reactActivityLaunch(pageId, activity, filePath, extraData, environmentStyle, orientation)
        }
    }

    /**
     * Validates store purchases with Ploutos after a BillingBus success. Without a device id, it
     * fails with 10303 instead. The provider follows the platform, and no purchase data is sent.
     */
    fun validateReceipt(type: ValidationType) {
        log("ZenvaBex sendReceiptToPloutos")
        val zenvaBexApplicationId: Int = zenvaBexSettingsModel?.id ?: 0
        if (deviceId.isEmpty()) {
            zenvaBexEventListener("10303")
            val paywallFailureResponse = PaywallFailureResponse(
                errorCode = "10303",
                reason = "ZenvaBex Properties Not Set",
                testInfo = PaywallTestInfo(testId = testId, relatedTestId = relatedTestId)
            )
            EventBus.publish(
                EventModel(
                    ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE.value, paywallFailureResponse
                )
            )
        } else {
            PloutosHelper.verifyReceipt(appVersion,
                pageId,
                zenvaBexApplicationId,
                deviceId,
                if (platform == Platform.HUAWEI) {
                    PageProductProvider.HIAP.productType
                } else {
                    PageProductProvider.GIAP.productType
                },
                null,
                ploutosApiKey,
                if (platform == Platform.GOOGLE) PloutosPlatform.ANDROID else PloutosPlatform.HUAWEI,
                { response: PurchaseResponse ->
                    val purchaseData: PurchaseSubscription? = response.data
                    // Premium status depends only on the first subscription, and inPremiumPeriod
                    // must equal 1.
                    val subscription: PurchaseSubscriptionItem? =
                        purchaseData?.subscriptions?.firstOrNull()
                    subscriptionValidation = SubscriptionValidation(
                        true,
                        subscription?.inPremiumPeriod == 1,
                        subscription?.expiresDateTime
                    )
                    // SUBSCRIPTION_VALIDATION is published after the validation is stored, so
                    // listeners can read subscriptionValidation.
                    EventBus.publish(EventModel("SUBSCRIPTION_VALIDATION".hashCode(), ""))

                    // subscriptionResponse is null unless both subscriptions and products came
                    // back. PAYWALL_PURCHASE_SUCCESS is published either way, but
                    // purchaseAttemptSucceeded only when there is a response.
                    val subscriptions = response.data?.subscriptions
                    val products = response.data?.products
                    val subscriptionDetail = subscriptions?.let { subs ->
                        products?.let { SubscriptionDetail(subs, it) }
                    }
                    val subscriptionResponse = subscriptionDetail?.let {
                        SubscriptionResponse(type, it)
                    }
                    EventBus.publish(
                        EventModel(
                            ZenvaBexEvent.PAYWALL_PURCHASE_SUCCESS.value, subscriptionResponse
                        )
                    )
                    // A successful validation clears the pending onClose info.
                    onCloseInfo = null
                    if (subscriptionResponse != null) {
                        ZenvaBexEventHelper.sendEventWithProduct(
                            "purchaseAttemptSucceeded", EventHubRequest(pageId, pageProduct, null)
                        )
                    }
                },
                ValidateReceiptFailure(type))
        }
    }

    /**
     * Validates a Zotlo purchase. Unlike validateReceipt, it passes the caller's provider and
     * purchase data and hands the results to VerifyReceiptSuccess and VerifyReceiptFailure.
     */
    private fun verifyReceipt(
        type: ValidationType, purchaseData: String?, provider: String
    ) {
        val zenvaBexApplicationId: Int = zenvaBexSettingsModel?.id ?: 0
        if (deviceId.isEmpty()) {
            zenvaBexEventListener("10303")
            val paywallFailureResponse = PaywallFailureResponse(
                errorCode = "10303",
                reason = "ZenvaBex Properties Not Set",
                testInfo = PaywallTestInfo(testId = testId, relatedTestId = relatedTestId)
            )
            EventBus.publish(
                EventModel(
                    ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE.value, paywallFailureResponse
                )
            )
        } else {
            PloutosHelper.verifyReceipt(appVersion,
                pageId,
                zenvaBexApplicationId,
                deviceId,
                provider,
                purchaseData,
                ploutosApiKey,
                if (platform == Platform.GOOGLE) PloutosPlatform.ANDROID else PloutosPlatform.HUAWEI,
                VerifyReceiptSuccess(type),
                VerifyReceiptFailure(type))
        }
    }

    /**
     * Reports 10204 first, then passes the SKU list and error text on to skuErrorListener.
     */
    @JvmStatic
    fun onSkuNotFound(skuList: String, skuError: String?) {
        zenvaBexEventListener("10204")
        skuErrorListener(skuList, skuError)
    }

    /**
     * Does nothing when no SDK instance exists.
     */
    fun closePaywall() {
        SDK.instance?.run {
            this.closePage()
        }
    }

    /**
     * Starts ZenvaBexHeadlessHolderActivity from context. closeActivity below ends it through the
     * CLOSE_HEADLESS event that activity listens for.
     */
    private fun openActivity() {
        Intent(context, ZenvaBexHeadlessHolderActivity::class.java).run {
            context?.startActivity(this)
        }
    }

    private fun closeActivity() {
        EventBus.publish(EventModel("CLOSE_HEADLESS".hashCode(), ""))
    }

    /**
     * Runs the consume on the purchase scope. The result arrives as CONSUME_SUCCESS or
     * CONSUME_FAILURE with the product id, not as a return value.
     */
    fun consumeProduct(productId: String) {
        scope.launch {
            consumeProductCoroutine(productId)
        }
    }

    /**
     * Must be called before settings load, or custom fonts are not applied.
     */
    fun setFontFields(fields: Array<Field>) {
        this.fields = fields
    }

    var skuErrorListener: (String, String?) -> Unit = SkuErrorListener

    var onNothingToRestore: () -> Unit = onNothingToRestoreDefault

    /**
     * False until Ploutos registration succeeds, and showPaywall queues requests while it is
     * false.
     */
    internal var isPaywallReady: Boolean = false

    /**
     * Holds the latest paywall request closure built by showPaywall.
     */
    var showPaywall: () -> Unit = EmptyPaywallAction

    /**
     * Counts a page view per device and test in Paper storage under ZENVABEX_TIMESTAMPS, unless
     * count is false. A first view stores count 1 with its timestamp. Each later view of the same
     * test updates the timestamp and adds 1, so a third view gives count 3.
     */
    private fun saveTimeStampData(item: ViewHistoryResponse) {
        if (item.count == false) return

        val timestamps: HashMap<String, HashMap<Int, ViewHistoryRequest>> =
            Paper.book().read("ZENVABEX_TIMESTAMPS") ?: hashMapOf()
        val userTimestamps: HashMap<Int, ViewHistoryRequest> = timestamps[deviceId] ?: hashMapOf()
        val viewedPage = userTimestamps[item.testId]
        if (viewedPage == null) {
            val viewHistoryRequest = ViewHistoryRequest()
            viewHistoryRequest.timestamp = item.timestamp
            viewHistoryRequest.count = 1
            // A null testId is stored under 0, but the lookup above uses the null key, so such
            // views start a new entry with count 1 each time.
            userTimestamps[item.testId ?: 0] = viewHistoryRequest
            timestamps[deviceId] = userTimestamps
        } else {
            // viewedPage lives inside the map read from storage, so changing it in place is enough
            // before the whole map is written back.
            viewedPage.timestamp = item.timestamp
            viewedPage.count++
        }
        Paper.book().write("ZENVABEX_TIMESTAMPS", timestamps)
    }


    /**
     * Returns the current device's view history, or an empty map, which is sent with each page
     * request.
     */
    private fun getUserViewHistory(): HashMap<Int, ViewHistoryRequest> {
        val timestamps: HashMap<String, HashMap<Int, ViewHistoryRequest>> =
            Paper.book().read("ZENVABEX_TIMESTAMPS") ?: hashMapOf()
        return timestamps[deviceId] ?: hashMapOf()
    }

    /**
     * Purchase flows and product consumption run on this scope.
     */
    private val scope: CoroutineScope = MainScope()

    private fun hideReactForHuawei() {
        if (platform == Platform.HUAWEI) {
            hideReactLoader()
        }
    }

    /**
     * With no current product, this is a plain purchase. Otherwise an upgrade or downgrade
     * replaces the old product using its token and the proration mode, and the React loader is
     * hidden on Huawei.
     */
    private fun manageUpgradeParams(
        activity: Activity, oldProductCode: String?, productCode: String, oldPurchaseToken: String?, prorationMode: Int
    ) {
        if (oldProductCode.isNullOrEmpty()) {
            PurchaseKit.startPurchaseFlow(activity, productCode)
        } else {
            PurchaseKit.startUpgradeDowngradePurchaseFlow(
                activity = activity, oldSkuIds = oldProductCode, skuId = productCode, oldPurchaseToken = oldPurchaseToken.toString(), prorationMode = prorationMode
            )
            hideReactForHuawei()
        }
    }

    /**
     * Takes the first active subscription and compares its settings duration with the new
     * product's. Both flags start true and change only when both products are found with different
     * durations: going from current 1 to new 12 is an upgrade only, and from 12 to 1 a downgrade
     * only. Equal durations or an unknown product leave both flags true, so either
     * single-direction policy proceeds.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private suspend fun startPurchaseFlow(activity: Activity, productCode: String) {
        var currentUpgradeableProductCode = ""
        var currentPurchaseToken = ""

        var isUpgrade = true
        var isDowngrade = true

        val activeSubs = PurchaseKit.fetchActiveSubscriptions()

        if (activeSubs.isNotEmpty()) {
            currentUpgradeableProductCode = activeSubs[0].skus.toString()
            currentPurchaseToken = activeSubs[0].purchaseToken ?: ""
        }

        val upgradeableProduct = productListFromSettings.firstOrNull { it.code == productCode }

        val currentUpgradeableProduct = productListFromSettings.firstOrNull { it.code == currentUpgradeableProductCode }

        if (upgradeableProduct != null && currentUpgradeableProduct != null) {
            if (upgradeableProduct.duration < currentUpgradeableProduct.duration) {
                isDowngrade = true
                isUpgrade = false
            } else if (upgradeableProduct.duration > currentUpgradeableProduct.duration) {
                isDowngrade = false
                isUpgrade = true
            }
        }

        // upgradePolicy picks the flow. A direction the policy blocks publishes a purchase failure
        // with code 8000 or 8001 and starts nothing.
        when (upgradePolicy) {
            PurchaseUpgradePolicy.DISABLE_ALL_POLICIES -> {
                PurchaseKit.startPurchaseFlow(
                    activity, productCode
                )
            }

            PurchaseUpgradePolicy.ENABLE_ONLY_UPGRADE -> {
                if (isUpgrade) {
                    manageUpgradeParams(
                        activity, currentUpgradeableProductCode, productCode, currentPurchaseToken, prorationType.upgradeDowngradeType
                    )
                } else {
                    val zenvaBexPurchaseFailedInfo =
                        ZenvaBexPurchaseFailedInfo("", "Not Upgradable Policy", "8000", false)
                    val errorResponse = SubscriptionErrorResponse(
                        ValidationType.PURCHASE,
                        zenvaBexPurchaseFailedInfo,
                        PaywallTestInfo(testId = testId, relatedTestId = relatedTestId)
                    )
                    EventBus.publish(
                        EventModel(
                            ZenvaBexEvent.PAYWALL_PURCHASE_FAILED.value, errorResponse
                        )
                    )
                }
            }

            PurchaseUpgradePolicy.ENABLE_ONLY_DOWNGRADE -> {
                if (isDowngrade) {
                    manageUpgradeParams(
                        activity, currentUpgradeableProductCode, productCode, currentPurchaseToken, prorationType.upgradeDowngradeType
                    )
                } else {
                    val zenvaBexPurchaseFailedInfo =
                        ZenvaBexPurchaseFailedInfo("", "Not Downgradable Policy", "8001", false)
                    val errorResponse = SubscriptionErrorResponse(
                        ValidationType.PURCHASE,
                        zenvaBexPurchaseFailedInfo,
                        PaywallTestInfo(testId = testId, relatedTestId = relatedTestId)
                    )
                    EventBus.publish(
                        EventModel(
                            ZenvaBexEvent.PAYWALL_PURCHASE_FAILED.value, errorResponse
                        )
                    )
                }
            }

            PurchaseUpgradePolicy.ENABLE_ALL_POLICIES -> {
                manageUpgradeParams(
                    activity, currentUpgradeableProductCode, productCode, currentPurchaseToken, prorationType.upgradeDowngradeType
                )
            }


        }
    }

    /**
     * setProductUpgradePolicy and updateProductUpgradePolicy do the same thing, and the values
     * apply to the next purchase started.
     */
    fun setProductUpgradePolicy(
        prorationType: ProrationType, upgradePolicy: PurchaseUpgradePolicy
    ) {
        this.upgradePolicy = upgradePolicy
        this.prorationType = prorationType
    }

    fun updateProductUpgradePolicy(
        prorationType: ProrationType, upgradePolicy: PurchaseUpgradePolicy
    ) {
        this.upgradePolicy = upgradePolicy
        this.prorationType = prorationType
    }

    /**
     * Captures the activity so handleSettings gets the one passed to initZenvaBexWith.
     */
    private fun settingsHandler(activity: Activity): (ZenvaBexSettingsModel) -> Unit = {
        handleSettings(it, activity)
    }

    private val settingsFailed: (String) -> Unit = { onZenvaBexErrorFunc(it) }

    /**
     * Marks paywalls ready and runs the queued showPaywall requests before successFunc.
     */
    private fun registerPloutosSuccess(successFunc: () -> Unit): () -> Unit = {
        isPaywallReady = true
        while (paywallRequests.isNotEmpty()) {
            // Pops newest first, so queued requests run in reverse order of arrival.
            paywallRequests.pop().invoke()
        }
        successFunc()
    }

    /**
     * A null error is reported as the text null.
     */
    private val registerPloutosFailed: (ErrorResponse?) -> Unit = {
        onZenvaBexErrorFunc(it?.reason.toString())
    }

    /**
     * Keeps the first group of each of the service's patterns found in its answer. locations is
     * set once every site has answered.
     */
    private fun findLocationCallback(
        service: ZenvaBexSettingsModel.LocationService,
        result: MutableMap<Any, Any>,
        site: String,
        serviceResult: MutableMap<Any, Any>,
        locationServices: Map<String, ZenvaBexSettingsModel.LocationService>
    ): Callback = object : Callback {
        // A failed site never enters result, so locations is not updated in this round.
        override fun onFailure(call: Call, e: IOException) {
            log(e.message)
        }

        override fun onResponse(call: Call, response: Response) {
            // A missing body is treated as empty text. A pattern with no match or no first group
            // adds no key.
            val body = response.body?.string() ?: ""
            service.patterns.forEach { (key, pattern) ->
                Regex(pattern).find(body)?.groupValues?.getOrNull(1)?.let { serviceResult[key] = it }
            }
            // Callbacks can finish on different OkHttp threads, so the shared map is updated under
            // its own lock. With three services, locations is set when the third answer arrives.
            synchronized(result) {
                result[site] = serviceResult
                if (result.size == locationServices.size) {
                    @Suppress("UNCHECKED_CAST")
                    locations = result as Map<String, Map<String, String>>
                }
            }
        }
    }

    /**
     * Reads pageProducts, onCloseInfo and the test ids at launch time and passes them to the React
     * app with the bundle path. Nothing happens without an SDK instance.
     */
    private fun reactActivityLaunch(
        pageId: Int?,
        activity: Activity,
        filePath: String,
        extraData: Bundle?,
        environmentStyle: ZenvaBexEnvironmentStyle?,
        orientation: PaywallOrientation?
    ) {
        SDK.getInstance()?.startReactApp(
            SDK.ReactAppParam(
                activity, filePath, COMPONENT_NAME, extraData, environmentStyle, pageId,
                pageProducts, onCloseInfo, orientation, testId, relatedTestId
            )
        )
    }

    /**
     * Turns PurchaseKit's boolean result into the matching consume event.
     */
    private suspend fun consumeProductCoroutine(productId: String) {
        val event = if (PurchaseKit.consumeProduct(productId)) ZenvaBexEvent.CONSUME_SUCCESS
        else ZenvaBexEvent.CONSUME_FAILURE
        EventBus.publish(EventModel(event.value, productId))
    }
}
