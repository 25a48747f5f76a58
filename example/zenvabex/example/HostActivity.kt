/*
 * Plays the host app's part. It installs a listener that prints each message, initialises the SDK
 * for Google in the sandbox with API_KEY, registers a device with a country and language, and then
 * requests the STARTUP paywall, printing any error. ExampleRun builds this activity and opens the
 * SDKActivity it starts.
 */
package zenvabex.example

import android.app.Activity
import android.os.Bundle
import zenvabex.core.ZenvaBex
import zenvabex.core.models.ActionKey
import zenvabex.core.models.Platform
import zenvabex.core.models.ZenvaBexEnvironment

/**
 * The host app's part: start the SDK, register the user and ask for the STARTUP paywall.
 */
class HostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZenvaBex.zenvaBexEventListener = { println("listener: $it") }
        ZenvaBex.initZenvaBexWith(Platform.GOOGLE, this, API_KEY, ZenvaBexEnvironment.SANDBOX)
        ZenvaBex.setUserProperties("example-device", "US", "en", successFunc = { println("user registered") })
        ZenvaBex.showPaywall(this, ActionKey.STARTUP, errorFunc = { println("paywall error: $it") })
    }

    companion object {
        const val API_KEY = "zenvabexexamplekey00000000000001"
    }
}
