/*
 * Fetches an app settings file from a CDN and posts page requests to an API, on behalf of the rest
 * of the SDK. initWithApiKey must run first: it stores the key and environment and builds the
 * Retrofit service, and until then callPageApi skips the request and never calls either callback.
 * apiKey does three jobs: it is a request header, part of the settings path and the decryption
 * key. Failed page responses go to errorFunc and are also published on the EventBus.
 */
package zenvabex.core.networking

import android.util.Base64
import com.google.gson.Gson
import zenvabex.core.helper.LogHelper
import zenvabex.core.helper.log
import zenvabex.core.models.ZenvaBexEnvironment
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.models.ZenvaBexSettingsModel
import zenvabex.core.models.OnCloseProduct
import zenvabex.core.models.PageRequest
import zenvabex.core.models.PageResponse
import zenvabex.core.models.PaywallFailureResponse
import zenvabex.core.models.PaywallTestInfo
import zenvabex.core.models.ViewHistoryRequest
import zenvabex.core.react.SDK
import java.io.ByteArrayOutputStream
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ZenvaBexApiHelper {

    var apiKey: String = ""

    var test: Boolean = false

    private var zenvaBexApiService: ZenvaBexApiService? = null
    private var environment: ZenvaBexEnvironment? = null

    /**
     * Settings downloads run on this IO scope; nothing in the code shown cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The page API and settings CDN addresses; set them before initWithApiKey to use another server.
     */
    var pageApiUrl: String = "https://api.zenvabex.com"
    var settingsCdnUrl: String = "https://cdn.zenvabex.com"

    /**
     * Read only when initRetrofit builds the service, so changing pageApiUrl later has no effect
     * until initWithApiKey runs again.
     */
    private val baseUrl get() = pageApiUrl

    /**
     * Recomputed on each access, e.g. apiKey "abc" gives settingsCdnUrl +
     * "/application-settings/abc/settings.json.gz".
     */
    private val settingsUrl
        get() = String.format("%s/application-settings/%s/settings.json.gz", settingsCdnUrl, apiKey)

    /**
     * A repeat call replaces the service with one built from the current pageApiUrl.
     */
    fun initWithApiKey(apiKey: String, environment: ZenvaBexEnvironment) {
        this.apiKey = apiKey
        this.environment = environment
        initRetrofit()
    }

    private fun initRetrofit() {

        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val original = chain.request()
                // apiKey and environment are read on every request, so later changes to them apply
                // without rebuilding; a null environment is sent as the text "null".
                val request = original.newBuilder()
                    .header("api-key", apiKey)
                    .header("accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("connection", "keep-alive")
                    .header("sdk-version", "2.6.5")
                    .header("environment", environment.toString())
                    .method(original.method, original.body)
                    .build()
                chain.proceed(request)
            }.addInterceptor(logger)
            .build()

        // Retrofit throws IllegalArgumentException here if pageApiUrl is not a valid HTTP or HTTPS
        // URL.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        zenvaBexApiService = retrofit.create(ZenvaBexApiService::class.java)
    }

    fun getSettings(successFunc: (ZenvaBexSettingsModel) -> Unit, errorFunc: (String) -> Unit) {
        log("getSettings :$settingsUrl")

        scope.launch {

            try {

                // A separate client without the header interceptor, so the CDN request carries no
                // api-key header.
                val client = OkHttpClient.Builder()
                    .addInterceptor(logger)
                    .build()
                val request: Request = Request.Builder().url(settingsUrl).build()

// Execute network request.
                val response: Response = client.newCall(request).execute()
                // A missing body throws here; like every failure in this block, it ends in the
                // catch and errorFunc.
                val body = response.body!!
                // InflaterInputStream with its default Inflater expects zlib-wrapped deflate data.
                val iss = InflaterInputStream(body.byteStream())
                val bout = ByteArrayOutputStream(512)

// Inflate compressed body; closing the stream ends the inflater and releases the response.
                var canRead = true
                iss.use {
                    // Copies one byte at a time until read returns -1 at the end of the stream.
                    while (canRead) {
                        val b = iss.read()
                        if (b == -1) {
                            canRead = false
                        } else {
                            bout.write(b)
                        }
                    }
                }
                bout.close()

                //decryption
                val inflatedText = bout.toString()
                val decoded = Base64.decode(inflatedText, Base64.DEFAULT)
                val text = String(decoded, Charsets.UTF_8)
                val jsonData = JSONObject(text)
                val ivString = jsonData.getString("iv")
                val macString = jsonData.getString("mac")
                val valueString = jsonData.getString("value")

                //decrypting
                val finalText = SDK.decrypt(apiKey.toByteArray(), ivString, valueString, macString)
                // Reached only when decryption returned without throwing.
                LogHelper.logError("XXXXX", "config file decrypted")

                val gson = Gson()

                // successFunc runs on the main thread, but errorFunc in the catch runs on the IO
                // thread. An exception thrown by successFunc is also caught and reported through
                // errorFunc.
                withContext(Dispatchers.Main) {
                    successFunc(gson.fromJson(finalText, ZenvaBexSettingsModel::class.java))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                errorFunc(e.message.toString())
                LogHelper.logError("ZenvaBex", "getSettings error :${e.message}")
            }

        }

    }

    /**
     * Needs initWithApiKey first. Retrofit on Android delivers these callbacks on the main thread.
     */
    fun callPageApi(
        actionKey: String,
        deviceId: String,
        adId: String? = null,
        appVersion: String,
        countryCode: String,
        languageCode: String,
        advertiseAttributions: Map<String, String>,
        dpi: String,
        low: Boolean,
        onCloseProduct: OnCloseProduct? = null,
        viewHistoryData: Map<Int, ViewHistoryRequest>? = null,
        locations: Map<String, Map<String, String>> = mapOf(),
        successFunc: (PageResponse) -> Unit,
        errorFunc: (String) -> Unit
    ) {

        // Arguments are positional, so their order must match PageRequest's constructor.
        val pageRequest = PageRequest(
            deviceId,
            adId,
            actionKey,
            appVersion,
            countryCode,
            languageCode,
            onCloseProduct,
            advertiseAttributions,
            dpi,
            low,
            locations,
            viewHistoryData
        )

        log("ZenvaBex Api Helper callPageApi $pageRequest")

        zenvaBexApiService?.getPage(pageRequest)?.enqueue(object : Callback<PageResponse> {

            override fun onResponse(call: Call<PageResponse>, response: retrofit2.Response<PageResponse>) {
                // Only 200 counts as success. Other 2xx codes fall to the else branch, where
                // Retrofit's errorBody() is null, so they end as "Unexpected error" with no event
                // published.
                if (response.code() == 200)
                    successFunc(response.body()!!)
                else {

                    val errorBody = response.errorBody() ?: return errorFunc("Unexpected error")

                    // The body can only be read once, so keep the text for the fallback model
                    val errorText = errorBody.string()
                    // If the error text doesn't parse as a PageResponse (an empty text parses as null),
                    // the raw text becomes the error message and the status code the error code.
                    val errorModelTry = runCatching { Gson().fromJson(errorText, PageResponse::class.java)!! }
                    val errorModel = errorModelTry.getOrElse {
                        // E.g. a 500 with body "oops" gives PageResponse(false, "500", "oops",
                        // null).
                        PageResponse(
                            false,
                            response.code().toString(),
                            errorText,
                            null
                        )
                    }

                    val paywallFailureResponse =
                        PaywallFailureResponse(errorModel.errorCode, errorModel.errorMessage, PaywallTestInfo(null, null))
                    // The failure event is published before errorFunc runs.
                    EventBus.publish(EventModel(
                        ZenvaBexEvent.PAYWALL_RESPONSE_FAILURE.value,
                        paywallFailureResponse
                    ))

                    errorFunc(errorModel.errorMessage ?: "Unexpected error")
                }
            }

            // Transport failures publish no event, and a null message reaches errorFunc as "null".
            override fun onFailure(call: Call<PageResponse>, t: Throwable) {
                log(t.message)
                errorFunc(t.message.toString())
            }

        })
    }

    /**
     * A getter, so each client gets a new interceptor. It logs full bodies but hides the api-key
     * header value.
     */
    private val logger: HttpLoggingInterceptor
        get() = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("api-key")
        }
}
