// Stand-in for React Native's ReactInstanceManager (no JS engine runs here): keeps the bundle path, the built context and the host lifecycle state.
package com.facebook.react

import android.app.Activity
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

class ReactInstanceManager(
    val jsBundleFile: String?,
    val currentReactContext: ReactContext?,
    var lifecycleState: LifecycleState
) {
    fun onHostResume(activity: Activity?, handler: DefaultHardwareBackBtnHandler?) {
        lifecycleState = LifecycleState.RESUMED
    }

    fun onHostPause(activity: Activity?) {
        lifecycleState = LifecycleState.BEFORE_RESUME
    }

    fun onHostDestroy(activity: Activity?) {
        lifecycleState = LifecycleState.BEFORE_CREATE
    }

    companion object {
        @JvmStatic
        fun builder(): ReactInstanceManagerBuilder = ReactInstanceManagerBuilder()
    }
}
