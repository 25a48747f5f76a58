package zenvabex.core

import com.facebook.react.views.text.ReactFontManager
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zenvabex.core.models.CustomFont

@RunWith(RobolectricTestRunner::class)
class FontsTest {
    @Test
    fun theSettingsFontsAreDownloadedAndRegisteredWithReact() {
        TestSupport.startSdk(TestSupport.host())
        TestSupport.waitFor { ReactFontManager.getInstance().getTypeface("ZenvaBexSans", 0) }
        val fonts: ArrayList<CustomFont> = Paper.book().read("LOCAL_FONTS")!!
        assertEquals(listOf("ZenvaBexSans"), fonts.map { it.name })
    }
}
