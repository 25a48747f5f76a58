/*
 * Receives events from JavaScript and republishes them on EventBus: a type matching one of six
 * ZenvaBexEvent values becomes an EventModel holding that value and the string form of the data,
 * and any other type is dropped. Building this module also sets the context that ZenvaBexEmitter
 * sends with.
 */
package zenvabex.core.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.GsonBuilder

import zenvabex.core.models.ZenvaBexEvent

import manager.eventbus.EventBus
import manager.eventbus.EventModel

class ZenvaBexEventListener(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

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
    // Writes the emitter's shared context, so ZenvaBexEmitter can send events even when only this
    // module has been built.
    ZenvaBexEmitter.reactContext = context
  }
  override fun getName(): String {
    return "ZenvaBexEventListener"
  }

  @ReactMethod
  fun event(data: ReadableMap) {
    val hm = data.toHashMap()
    // A missing type becomes the string "null" and falls through to the empty else branch.
    val type = hm["type"].toString()

    when (type) {
      ZenvaBexEvent.CLOSE.toString() -> {
        // Data is passed in its toString form, not as JSON; a map {a: 1} arrives as "{a=1.0}",
        // since bridge numbers become doubles.
        val model = EventModel(ZenvaBexEvent.CLOSE.value, hm["data"].toString())
        EventBus.publish(model)
      }
      ZenvaBexEvent.PURCHASE.toString() -> {
        val model = EventModel(ZenvaBexEvent.PURCHASE.value, hm["data"].toString())
        EventBus.publish(model)
      }
      ZenvaBexEvent.PURCHASE_FAILED.toString() -> {
        val model = EventModel(ZenvaBexEvent.PURCHASE_FAILED.value, hm["data"].toString())
        EventBus.publish(model)
      }
      ZenvaBexEvent.RESTORE.toString() -> {
        val model = EventModel(ZenvaBexEvent.RESTORE.value, hm["data"].toString())
        EventBus.publish(model)
      }
      ZenvaBexEvent.RESTORE_FAILED.toString() -> {
        val model = EventModel(ZenvaBexEvent.RESTORE_FAILED.value, hm["data"].toString())
        EventBus.publish(model)
      }
      ZenvaBexEvent.EXTRA_DATA.toString() -> {
        val model = EventModel(ZenvaBexEvent.EXTRA_DATA.value, hm["data"].toString())
        EventBus.publish(model)
      }
      else -> {
      }
    }
  }
}
