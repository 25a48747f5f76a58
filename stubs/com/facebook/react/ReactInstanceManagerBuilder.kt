// Stand-in for React Native's ReactInstanceManagerBuilder: build() makes a context over the application and creates each added package's modules in order.
package com.facebook.react

import android.app.Activity
import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.LifecycleState

class ReactInstanceManagerBuilder {
    private var application: Application? = null
    private var jsBundleFile: String? = null
    private var currentActivity: Activity? = null
    private val packages = mutableListOf<ReactPackage>()
    private var initialLifecycleState = LifecycleState.BEFORE_CREATE

    fun setApplication(application: Application): ReactInstanceManagerBuilder {
        this.application = application
        return this
    }

    fun setJSBundleFile(jsBundleFile: String?): ReactInstanceManagerBuilder {
        this.jsBundleFile = jsBundleFile
        return this
    }

    fun setCurrentActivity(activity: Activity): ReactInstanceManagerBuilder {
        currentActivity = activity
        return this
    }

    fun addPackage(reactPackage: ReactPackage): ReactInstanceManagerBuilder {
        packages.add(reactPackage)
        return this
    }

    fun setInitialLifecycleState(state: LifecycleState): ReactInstanceManagerBuilder {
        initialLifecycleState = state
        return this
    }

    /**
     * React Native leaves the current React context null here and creates it later in the
     * background; this stub instead builds it at once and fills in every package's modules.
     */
    fun build(): ReactInstanceManager {
        val app = checkNotNull(application) { "Application property has not been set" }
        val context = ReactApplicationContext(app)
        for (reactPackage in packages) {
            context.nativeModules.addAll(reactPackage.createNativeModules(context))
        }
        return ReactInstanceManager(jsBundleFile, context, initialLifecycleState)
    }
}
