/*
 * Receives events from JavaScript through event1 and answers each one, except CLOSE, with a
 * "ClientEvent" carrying type 2 and the event data as a string. The companion holds the React
 * context that sendEvent needs; this module's constructor and ZenvaBexEventListener's both write
 * it, so the last one built wins.
 */
package zenvabex.core.react

import androidx.annotation.Nullable

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.GsonBuilder

import zenvabex.core.helper.LogHelper
import zenvabex.core.models.ZenvaBexEvent

import manager.eventbus.EventModel

class ZenvaBexEmitter(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

  /**
   * Copies value into T by a Gson round trip through JSON; any failure gives null.
   */
  inline fun <reified T> mapTo(value: Any): T? {
    val gson = GsonBuilder().create()
    return try {
      val gsonString = gson.toJson(value)
      gson.fromJson(gsonString, T::class.java)
    } catch (e: Exception) {
      null
    }
  }

  init {
    reactContext = context
  }
  override fun getName(): String {
    return "ZenvaBexEmitter"
  }

  @ReactMethod
  fun event1(data: ReadableMap) {
    val hm = data.toHashMap()
    LogHelper.logError("XXXX", "ZenvaBexEmitter event1 " + hm["type"])

    if (hm["type"].toString() == ZenvaBexEvent.CLOSE.toString()) return
    val eventModel = mapTo<EventModel>(hm)
    val writableMap = Arguments.createMap()
    writableMap.putInt("type", 2)
    val dataMap = Arguments.createMap()
    // If the conversion failed, eventModel is null and content becomes the string "null".
    dataMap.putString("content", eventModel?.data.toString())
    writableMap.putMap("data", dataMap)
    // Throws if no module has set the shared context yet.
    sendEvent(reactContext!!, "ClientEvent", writableMap)
  }

  companion object {
    var reactContext: ReactApplicationContext? = null
    fun sendEvent(
        reactContext: ReactContext,
        eventName: String,
        @Nullable params: WritableMap
    ) {
      reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
          .emit(eventName, params)
    }
  }
}
