// Stand-in for React Native's I18nUtil: a single instance keeping the RTL flags it is given.
package com.facebook.react.modules.i18nmanager

import android.content.Context

class I18nUtil private constructor() {
    var rtlForced = false
        private set
    var rtlAllowed = false
        private set

    fun forceRTL(context: Context, value: Boolean) {
        rtlForced = value
    }

    fun allowRTL(context: Context, value: Boolean) {
        rtlAllowed = value
    }

    companion object {
        private val shared = I18nUtil()

        @JvmStatic
        fun getInstance(): I18nUtil = shared
    }
}
