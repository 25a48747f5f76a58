/*
 * Hosts a React Native paywall. onCreate builds a ReactInstanceManager from SDK.BUNDLE_PATH and
 * reports the paywall as opened. It then waits for PurchaseKit.sku to deliver store products,
 * merges them with the cached product list into a props Bundle keyed by sku, and starts the React
 * app with those props. Only after rendering does it subscribe to EventBus. From then on,
 * handleEvent records failures in isCancelled and, on CLOSE, reports to the event hub and then
 * either opens another paywall or publishes a closed or cancelled event and finishes with a result
 * code.
 */
package zenvabex.core.react

import LinearGradient.LinearGradientPackage
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import brentvatne.react.ReactVideoPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import zenvabex.core.ZenvaBex
import zenvabex.core.mapPageProduct
import zenvabex.core.mapZotloPageProduct
import zenvabex.core.helper.ZenvaBexEventHelper
import zenvabex.core.helper.log
import zenvabex.core.models.CustomEventData
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.models.ZenvaBexPurchaseFailedInfo
import zenvabex.core.models.ZenvaBexEnvironmentStyle
import zenvabex.core.models.EventHubRequest
import zenvabex.core.models.PageResponse
import zenvabex.core.models.PaywallClosedInfo
import zenvabex.core.models.PaywallOpenedInfo
import zenvabex.core.models.PaywallOrientation
import zenvabex.core.models.PaywallTestInfo
import zenvabex.core.models.ReactPageProduct
import zenvabex.core.models.SubscriptionErrorResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import manager.purchasekit.PurchaseKit
import manager.purchasekit.SkuDetails
import manager.purchasekit.ValidationType

open class SDKActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler {

    /**
     * Stays null when the bundle is missing, which is why every use goes through a safe call.
     */
    var mReactRootView: ReactRootView? = null
    private var mReactInstanceManager: ReactInstanceManager? = null
    /**
     * Starts as an empty CompositeDisposable so onDestroy can dispose it even when the EventBus
     * subscription was never made; the real subscription replaces it once the paywall renders.
     */
    private var disposable: Disposable = CompositeDisposable()
    /**
     * Set by any failure event and never reset. On CLOSE it decides between the cancelled and
     * closed paths.
     */
    private var isCancelled = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a bundle, React is never set up and the screen closes. The lifecycle methods
        // rely on the null-safe calls for this case.
        if (SDK.BUNDLE_PATH == null) {
            ZenvaBex.onSkuNotFound(PurchaseKit.getRequestedProducts(), PurchaseKit.getSkuError())
            finish()
            return
        }
        // Loads the native libraries React Native needs; this has to happen before the instance
        // manager is built.
        SoLoader.init(this,false)
        // Layout is kept left-to-right whatever the device locale.
        I18nUtil.getInstance().forceRTL(this, false)
        I18nUtil.getInstance().allowRTL(this, false)


        mReactRootView = ReactRootView(this)
        // The instance starts as RESUMED because the activity is about to resume; later
        // onHostResume and onHostPause calls keep it in step.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSBundleFile(SDK.BUNDLE_PATH)
                .setCurrentActivity(this)
                .addPackage(MainReactPackage())
                .addPackage(ReactPackage())
                .addPackage(ZenvaBexEventListenerPackage())
                .addPackage(LinearGradientPackage())
                .addPackage(ReactVideoPackage())
                .addPackage(DynamicFontsPackage())
                .addPackage(ZenvaBexConstantsPackage())

                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()



        // PAGE_ID is force-unwrapped here, so a missing page id throws after the bundle check has
        // passed.
        val paywallOpenedInfo = PaywallOpenedInfo(
                SDK.PAGE_ID!!, PaywallTestInfo(SDK.TEST_ID, SDK.RELATED_TEST_ID)
        )

        val eventModel = EventModel(
                ZenvaBexEvent.PAYWALL_OPENED.value,
                paywallOpenedInfo)

        ZenvaBexEventHelper.sendEventWithPage("viewed",
                EventHubRequest(paywallOpenedInfo.pageId, null, null))

        EventBus.publish(eventModel)
        // Reads the product list cached as JSON under "productList" and parses it into PageProduct
        // items, which are merged with the store products below.
        val sharedPreferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPreferences.getString("productList", null)
        val type: Type = TypeToken.getParameterized(java.util.ArrayList::class.java, PageResponse.Data.PageProduct::class.java).type
        val pageProducts: ArrayList<PageResponse.Data.PageProduct> = gson.fromJson(json, type)

        // Builds the paywall once the store products are known, then stops observing
        PurchaseKit.sku.observe(this, object : Observer<List<SkuDetails>?> {
            override fun onChanged(skuDetailsList: List<SkuDetails>?) {

                    // A null list means the store lookup failed. The observer stays registered, so
                    // a later non-null value can still build the screen.
                    if (skuDetailsList == null) {
                        ZenvaBex.onSkuNotFound(PurchaseKit.getRequestedProducts(), PurchaseKit.getSkuError())
                        return
                    }
                    val products = Bundle()


                    val reactProducts: MutableList<ReactPageProduct> = java.util.ArrayList()
                    // Store products go in first and cached ones after. Since the Bundle is keyed
                    // by sku, a later product with the same sku replaces the earlier entry.
                    val googleProducts = mapPageProduct(skuDetailsList)
                    if (googleProducts != null)
                        reactProducts.addAll(googleProducts)
                    reactProducts.addAll(mapZotloPageProduct(pageProducts))


                    // Each product becomes a nested Bundle, e.g. sku "monthly" maps to {PriceText,
                    // Price, SubscriptionPeriod} plus an "Offer" Bundle only when an offer exists.
                    for (product in reactProducts) {
                        val p = Bundle()
                        p.putString("PriceText", product.priceText)
                        p.putString("Price", product.price)
                        p.putString("SubscriptionPeriod", product.subscriptionPeriod)
                        if (product.offer != null) {

                            val o = Bundle()
                                o.putString("PriceText", product.offer.priceText)
                                o.putFloat("Price", product.offer.price)
                                o.putString("PricePeriod", product.offer.pricePeriod)
                                // The cycle count is sent as a string, unlike the offer price,
                                // which is sent as a float.
                                o.putString("PriceCycles", product.offer.priceCycle.toString())

                            p.putBundle("Offer", o)

                        }
                        products.putBundle(product.sku, p)
                    }
                    val props = Bundle()
                    props.putBundle("products", products)
                    props.putString("assetsBaseUrl", ZenvaBex.cdnBaseUrl)

                    val extraDatas = SDK.EXTRA_DATA
                    var environmentStyle: ZenvaBexEnvironmentStyle? = SDK.ENVIRONMENT_STYLE
                    // Keeps only the night-mode bits of uiMode so they can be matched against the
                    // three night constants.
                    val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                    // AUTO is resolved from the system theme, e.g. UI_MODE_NIGHT_YES becomes DARK.
                    // UNDEFINED leaves it AUTO.
                    if (environmentStyle === ZenvaBexEnvironmentStyle.AUTO) {
                        when (nightModeFlags) {
                            Configuration.UI_MODE_NIGHT_YES -> environmentStyle = ZenvaBexEnvironmentStyle.DARK
                            Configuration.UI_MODE_NIGHT_NO -> environmentStyle = ZenvaBexEnvironmentStyle.LIGHT
                            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                            }
                        }
                    }

                    props.putBundle("extraData", extraDatas)
                    // Throws if SDK.ENVIRONMENT_STYLE is null.
                    props.putInt("environment", environmentStyle!!.value)

                    // The root view becomes the content only now, so nothing is shown until
                    // products have arrived.
                    mReactRootView?.startReactApplication(mReactInstanceManager, SDK.COMPONENT_NAME, props)
                    setContentView(mReactRootView)

                    // Subscribing after rendering means EventBus events published before this
                    // point are not handled by this activity.
                    disposable = EventBus.subscribe { eventModel -> handleEvent(eventModel) }
                    // Inside the object expression, this is the observer itself, so observation
                    // stops after the first non-null list.
                    PurchaseKit.sku.removeObserver(this)
            }
        })


        }



   /**
    * Failure events set the flag and notify React. CLOSE always reports to the event hub; closes
    * flagged as TRIGGERED_BY_CLIENT skip the on-close product check. Other event types are
    * ignored.
    */
   fun handleEvent(eventModel: EventModel) {
        when (eventModel.type) {

           ZenvaBexEvent.ZOTLO_PURCHASE_CANCELLED.value, ZenvaBexEvent.PURCHASE_FAILED.value,
           ZenvaBexEvent.RESTORE_FAILED.value ->  {
               isCancelled = true
               sendErrorEvent(eventModel)
           }
           ZenvaBexEvent.CLOSE.value -> {
               manageEventHubEvent(isCancelled)
                if (eventModel.data === CustomEventData.TRIGGERED_BY_CLIENT ) {
                    controlEventType(isCancelled)
                } else {
                    manageCloseAndCancelEvent(isCancelled)
                }
            }

        }

   }

    /**
     * Sends React the same map, {type: PURCHASE_FAILED, data: {errorCode: "0"}}, whichever failure
     * arrived. Nothing is emitted while no React context exists.
     */
    private fun sendErrorEvent(eventModel: EventModel) {


      val rn  = WritableNativeMap()
        val args = WritableNativeMap()
        args.putString("errorCode", "0")
        rn.putInt("type", ZenvaBexEvent.PURCHASE_FAILED.value)
        rn.putMap("data", args)
        log(
            "Zenvabex", "Sent : $rn"
        )
        mReactInstanceManager?.currentReactContext?.let { ZenvaBexEmitter.sendEvent(it,"ClientEvent",rn) }


    }

    /**
     * React calls this when JavaScript does not handle back. It goes to super because this class's
     * own onBackPressed is empty.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mReactInstanceManager?.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        mReactInstanceManager?.onHostResume(this,this)
    }




    /**
     * The host is destroyed and the React app unmounted before the EventBus subscription is
     * disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
      mReactInstanceManager?.onHostDestroy(this)

        mReactRootView?.unmountReactApplication()
        disposable.dispose()

    }

    /**
     * Empty, so the hardware back button does nothing unless React routes it through
     * invokeDefaultOnBackPressed.
     */
    override fun onBackPressed() {

    }

    companion object {

        /**
         * Shared by every instance and reported as the product code in the cancel event.
         */
        var productCode = ""
    }

    /**
     * Sends "purchaseAttemptCancelled" after any failure and "closed" otherwise.
     */
    private fun manageEventHubEvent(isCancelled: Boolean) {
        if (isCancelled) {
            ZenvaBexEventHelper.sendEventWithPage("purchaseAttemptCancelled",
                    EventHubRequest(SDK.PAGE_ID, null, null))
        } else {
            ZenvaBexEventHelper.sendEventWithPage("closed",
                    EventHubRequest(SDK.PAGE_ID, null, null))
        }
    }

    /**
     * When the on-close product asks for a request, the open and in-progress flags are cleared
     * before showPaywall is called. This activity is not finished on that path.
     */
    private fun manageCloseAndCancelEvent(isCancelled: Boolean) {
        val onCloseProduct = SDK.ON_CLOSE_PRODUCT
        if (onCloseProduct?.makeRequest == true) {
            ZenvaBex.paywallRequestInProgress.set(false)
            ZenvaBex.paywallOpen.set(false)

            // The orientation follows the runtime class, so a landscape paywall opens another
            // landscape one.
            ZenvaBex.showPaywall(this, onCloseProduct.action.toString(),
                 orientation = if (this is SDKLandscapeActivity)  PaywallOrientation.LANDSCAPE
                    else PaywallOrientation.PORTRAIT)
        } else {
            controlEventType(isCancelled)
        }
    }

    private fun controlEventType(isCancelled: Boolean) {
        if (isCancelled) {
            sendCancelEvent()
        } else {
            sendCloseEvent()
        }

    }

    /**
     * Publishes PAYWALL_PURCHASE_FAILED with "Payment Cancelled" and finishes with result code 3.
     */
    private fun sendCancelEvent() {
        ZenvaBex.paywallRequestInProgress.set(false)
        ZenvaBex.paywallOpen.set(false)
        val zenvaBexPurchaseFailedInfo = ZenvaBexPurchaseFailedInfo(productCode, "Payment Cancelled",
                "", true
        )
        val eventModel = EventModel(
                ZenvaBexEvent.PAYWALL_PURCHASE_FAILED.value, SubscriptionErrorResponse(
                ValidationType.PURCHASE,
                zenvaBexPurchaseFailedInfo, PaywallTestInfo(SDK.TEST_ID, SDK.RELATED_TEST_ID)
        )
        )
        EventBus.publish(eventModel)
        setResult(3)
        finish()
    }

    /**
     * Publishes CLOSED and finishes with result code 33. The info stays null when PAGE_ID is null.
     */
    private fun sendCloseEvent() {
        ZenvaBex.paywallRequestInProgress.set(false)
        ZenvaBex.paywallOpen.set(false)
        var paywallClosedInfo: PaywallClosedInfo? = null
        SDK.PAGE_ID?.let {
            paywallClosedInfo = PaywallClosedInfo(it,
                    PaywallTestInfo(SDK.TEST_ID, SDK.RELATED_TEST_ID)
            )
        }
        val eventModel = EventModel(
                ZenvaBexEvent.CLOSED.value,
                paywallClosedInfo)

        EventBus.publish(eventModel)
        setResult(33)
        finish()
    }



}
