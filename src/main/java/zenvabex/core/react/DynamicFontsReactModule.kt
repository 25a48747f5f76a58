/*
 * Native module that JavaScript reaches by the name "ZenvaBexFonts"; building it stores its React
 * context in a companion field shared by every instance, so the context of the most recently built
 * module is the one kept.
 */
package zenvabex.core.react

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class DynamicFontsReactModule(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {
  init {
    reactContext = context
  }

  /**
   * JavaScript finds this module as "ZenvaBexFonts", not by its class name.
   */
  override fun getName(): String {
    return "ZenvaBexFonts"
  }

  @ReactMethod
  fun loadFont(options: ReadableMap, callback: Callback) {
  }

  @ReactMethod
  fun hasFont() {
  }

  companion object {
    var reactContext: ReactApplicationContext? = null
  }
}
