// Stand-in for React Native's WritableNativeMap: a HashMap-backed map; as on a phone, numbers read back as Double and nested maps as HashMap.
package com.facebook.react.bridge

class WritableNativeMap : WritableMap {
    private val values = HashMap<String, Any?>()

    override fun putInt(key: String, value: Int) {
        values[key] = value.toDouble()
    }

    override fun putDouble(key: String, value: Double) {
        values[key] = value
    }

    override fun putString(key: String, value: String?) {
        values[key] = value
    }

    override fun putMap(key: String, value: ReadableMap?) {
        values[key] = value
    }

    override fun toHashMap(): HashMap<String, Any?> {
        val result = HashMap<String, Any?>()
        for ((key, value) in values) {
            result[key] = if (value is ReadableMap) value.toHashMap() else value
        }
        return result
    }

    override fun toString(): String = toHashMap().toString()
}
