// Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's fallback for the back button.
package com.facebook.react.modules.core

interface DefaultHardwareBackBtnHandler {
    fun invokeDefaultOnBackPressed()
}
