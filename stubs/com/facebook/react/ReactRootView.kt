// Stand-in for React Native's ReactRootView (the renderer can't run here): keeps the instance manager, app name and props it was started with.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

class ReactRootView(context: Context) : FrameLayout(context) {
    var reactInstanceManager: ReactInstanceManager? = null
        private set
    var appName: String? = null
        private set
    var appProperties: Bundle? = null
        private set

    fun startReactApplication(
        reactInstanceManager: ReactInstanceManager?,
        moduleName: String?,
        initialProperties: Bundle?
    ) {
        this.reactInstanceManager = reactInstanceManager
        appName = moduleName
        appProperties = initialProperties
    }

    fun unmountReactApplication() {
        reactInstanceManager = null
    }
}
