// Stand-in for React Native's ReactFontManager: a single instance keeping the typefaces registered per font family and style.
package com.facebook.react.views.text

import android.graphics.Typeface

class ReactFontManager private constructor() {
    private val typefaces = HashMap<Pair<String?, Int>, Typeface?>()

    @Synchronized
    fun setTypeface(fontFamilyName: String?, style: Int, typeface: Typeface?) {
        typefaces[fontFamilyName to style] = typeface
    }

    @Synchronized
    fun getTypeface(fontFamilyName: String, style: Int): Typeface? = typefaces[fontFamilyName to style]

    companion object {
        private val shared = ReactFontManager()

        @JvmStatic
        fun getInstance(): ReactFontManager = shared
    }
}
