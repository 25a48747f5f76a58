// Stand-in for React Native's ReactContext: holds the native modules created for it and keeps every event emitted to JS.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule

open class ReactContext(base: Context) : ContextWrapper(base) {
    val nativeModules = mutableListOf<NativeModule>()
    val emitted = mutableListOf<Pair<String, Any?>>()

    private val emitter = object : DeviceEventManagerModule.RCTDeviceEventEmitter {
        override fun emit(eventName: String, data: Any?) {
            emitted.add(eventName to data)
        }
    }

    fun <T> getJSModule(cls: Class<T>): T = cls.cast(emitter)

    fun <T : NativeModule> getNativeModule(cls: Class<T>): T? =
        nativeModules.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }
}
