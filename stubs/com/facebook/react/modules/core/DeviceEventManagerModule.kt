// Stand-in for React Native's DeviceEventManagerModule: only its event emitter interface, used through ReactContext.getJSModule.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
    interface RCTDeviceEventEmitter {
        fun emit(eventName: String, data: Any?)
    }
}
