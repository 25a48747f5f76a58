/*
 * Native module whose constants JavaScript reads when the module loads; the only constant is the
 * React Native version string.
 */
package zenvabex.core.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.systeminfo.ReactNativeVersion

import java.util.HashMap

/**
 * Exposes the React Native version to JavaScript under the module name "ZenvaBexConstants".
 */
class ZenvaBexConstants(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "ZenvaBexConstants"
  }

  override fun getConstants(): Map<String, Any>? {
    val version = ReactNativeVersion.VERSION
    val constants: MutableMap<String, Any> = HashMap()
    // Joins the major, minor and patch entries with dots, so 1, 2 and 3 give "1.2.3".
    constants["REACT_NATIVE_VERSION"] = version["major"]
      .toString() + "." + version["minor"] + "." + version["patch"]
    return constants
  }
}
