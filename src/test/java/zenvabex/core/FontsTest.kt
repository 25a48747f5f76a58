/*
 * Checks that custom fonts end up registered with React's ReactFontManager. The first case covers
 * the settings the SDK downloads at start; the second calls
 * MultipleCustomFontHelper.setTypeFaceForReact with a stored list and a server list. Paper's
 * LOCAL_FONTS entry holds the fonts already known locally.
 */
package zenvabex.core

import com.facebook.react.views.text.ReactFontManager
import io.paperdb.Paper
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zenvabex.core.models.CustomFont
import zenvabex.core.react.MultipleCustomFontHelper

@RunWith(RobolectricTestRunner::class)
class FontsTest {
    @Test
    fun theSettingsFontsAreDownloadedAndRegisteredWithReact() {
        TestSupport.startSdk(TestSupport.host())
        TestSupport.waitFor { ReactFontManager.getInstance().getTypeface("ZenvaBexSans", 0) }
        // After start, the stored list holds exactly the one font from the settings.
        val fonts: ArrayList<CustomFont> = Paper.book().read("LOCAL_FONTS")!!
        assertEquals(listOf("ZenvaBexSans"), fonts.map { it.name })
    }

    @Test
    fun serverFontsMissingFromTheStoreOrNewerAreDownloadedFromTheServer() {
        val activity = TestSupport.host()
        // The SDK is not started here, so Paper has to be initialised before the write.
        Paper.init(activity)
        val served = TestSupport.backend.baseUrl + "/fonts/ZenvaBexSans.ttf"
        // Stored: "Updated" at version 1. Served: "Added" at version 1 and "Updated" at version 2,
        // both from the same file. The loop expects both to land in ZenvaBexFonts as <name>.ttf
        // with that file's bytes.
        Paper.book().write("LOCAL_FONTS", arrayListOf(CustomFont("Updated", TestSupport.backend.baseUrl + "/fonts/old.ttf", 1)))
        MultipleCustomFontHelper.setTypeFaceForReact(
            activity, emptyArray(), arrayListOf(CustomFont("Added", served, 1), CustomFont("Updated", served, 2))
        )
        val fontDir = activity.getExternalFilesDir("ZenvaBexFonts")
        for (name in listOf("Added", "Updated")) {
            TestSupport.waitFor { ReactFontManager.getInstance().getTypeface(name, 0) }
            assertArrayEquals(name, File("stubs/backend/fonts/ZenvaBexSans.ttf").readBytes(), File(fontDir, "$name.ttf").readBytes())
        }
    }
}
