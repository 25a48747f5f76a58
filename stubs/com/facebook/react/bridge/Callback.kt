// Stand-in for React Native's Callback: a JS function a module can call back.
package com.facebook.react.bridge

interface Callback {
    fun invoke(vararg args: Any?)
}
