/*
 * Checks that SDK.decrypt reverses the backend stub's encryptSettings: it should return the
 * original JSON for a good envelope and null once the mac is altered, with the api key's bytes
 * serving as the key for both.
 */
package zenvabex.core.react

import backend.ZenvaBexBackend
import com.google.gson.JsonParser
import java.util.Base64
import java.util.zip.InflaterInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecryptTest {
    @Test
    fun decryptsGoodEnvelopeAndRefusesWrongMac() {
        val apiKey = "0123456789abcdef0123456789abcdef"
        val json = """{"name":"zenvabex","count":3}"""
        val deflated = ZenvaBexBackend.encryptSettings(apiKey, json)
        // encryptSettings returns the zlib-deflated Base64 of the envelope, so inflating yields
        // the Base64 text, and decoding that yields the {iv, value, mac} JSON.
        val base64 = InflaterInputStream(deflated.inputStream()).readBytes()
        val envelope = JsonParser.parseString(String(Base64.getDecoder().decode(base64))).asJsonObject
        val iv = envelope["iv"].asString
        val value = envelope["value"].asString
        val mac = envelope["mac"].asString

        // The expected result is the bare JSON, without the s:<length>:"...": wrapper that
        // encryptSettings puts around it before encrypting.
        assertEquals(json, SDK.decrypt(apiKey.toByteArray(), iv, value, mac))
        // Changes only the first hex digit, so the mac differs in exactly one character; for
        // example, "a3…" becomes "03…" and "03…" becomes "13…".
        val badMac = (if (mac[0] == '0') "1" else "0") + mac.substring(1)
        assertNull(SDK.decrypt(apiKey.toByteArray(), iv, value, badMac))
    }
}
