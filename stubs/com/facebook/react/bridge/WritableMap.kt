// Stand-in for React Native's WritableMap: a ReadableMap that native code fills in.
package com.facebook.react.bridge

interface WritableMap : ReadableMap {
    fun putInt(key: String, value: Int)
    fun putDouble(key: String, value: Double)
    fun putString(key: String, value: String?)
    fun putMap(key: String, value: ReadableMap?)
}
