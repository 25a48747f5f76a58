/*
 * Covers small helpers: HashUtils digests, name-to-code lookups for countries and languages, the
 * String.toError lookup, and the dpi bucket an activity reports for each screen density qualifier.
 */
package zenvabex.core

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zenvabex.core.helper.HashUtils
import zenvabex.core.models.ZenvaBexCountry
import zenvabex.core.models.ZenvaBexLanguage
import zenvabex.core.models.toError

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun hashesAreUpperCaseHex() {
        // Each expected value is the digest of "abc" in upper-case hexadecimal, with no
        // separators.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", HashUtils.sha1("abc"))
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", HashUtils.sha256("abc"))
        assertEquals(
            "DDAF35A193617ABACC417349AE20413112E6FA4E89A97EA20A9EEEE64B55D39A" +
                "2192992A274FC1A836BA3C23A3FEEBBD454D4423643CE80E2A9AC94FA54CA49F",
            HashUtils.sha512("abc")
        )
    }

    @Test
    fun countryAndLanguageNamesMapToCodesOrPassThrough() {
        assertEquals("GB", ZenvaBexCountry.getCountryCodeByName("UnitedKingdom"))
        // A name with no entry comes back unchanged rather than null; the same holds for
        // languages.
        assertEquals("Atlantis", ZenvaBexCountry.getCountryCodeByName("Atlantis"))
        assertEquals("en-gb", ZenvaBexLanguage.getLanguageCodeByName("EnglishUnitedKingdom"))
        assertEquals("Klingon", ZenvaBexLanguage.getLanguageCodeByName("Klingon"))
    }

    @Test
    fun errorCodesMapToNames() {
        assertEquals("ZENVABEX_PROPERTIES_NOT_SET", "10303".toError())
        // A string that is not a known code gives null.
        assertNull("x".toError())
    }

    @Test
    fun dpiBucketsMatchTheStandardDensities() {
        // Each scale is the density divided by mdpi's 160. For example, 100dpi gives 100 / 160 =
        // 0.625, which falls into the ldpi bucket (0.75).
        val expected = linkedMapOf(
            "100dpi" to "ldpi", // 0.625
            "ldpi" to "ldpi", // 0.75
            "mdpi" to "mdpi", // 1.0
            "hdpi" to "hdpi", // 1.5
            "xhdpi" to "xhdpi", // 2.0
            "xxhdpi" to "xxhdpi", // 3.0
            "xxxhdpi" to "xxxhdpi" // 4.0
        )
        for ((qualifier, bucket) in expected) {
            // setQualifiers affects activities built afterwards, so a fresh activity is built for
            // every density.
            RuntimeEnvironment.setQualifiers(qualifier)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            assertEquals(qualifier, bucket, activity.dpi)
        }
    }
}
