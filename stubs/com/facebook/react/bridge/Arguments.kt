// Stand-in for React Native's Arguments: creates writable maps.
package com.facebook.react.bridge

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = WritableNativeMap()
}
