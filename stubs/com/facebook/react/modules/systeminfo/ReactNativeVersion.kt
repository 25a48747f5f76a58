// Stand-in for React Native's ReactNativeVersion: the version parts of React Native 0.63.4.
package com.facebook.react.modules.systeminfo

object ReactNativeVersion {
    @JvmField
    val VERSION: Map<String, Any?> = mapOf("major" to 0, "minor" to 63, "patch" to 4, "prerelease" to null)
}
