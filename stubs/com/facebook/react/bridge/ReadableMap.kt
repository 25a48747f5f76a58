// Stand-in for React Native's ReadableMap: a map passed between JS and native code.
package com.facebook.react.bridge

interface ReadableMap {
    fun toHashMap(): HashMap<String, Any?>
}
