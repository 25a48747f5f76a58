/*
 * Exposes ZenvaBexEmitter to React Native: each createNativeModules call returns a one-item list
 * holding a new emitter bound to the given context.
 */
package zenvabex.core.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Gives React the ZenvaBexEmitter module.
 */
class ReactPackage : com.facebook.react.ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(ZenvaBexEmitter(reactContext))
    }
}
