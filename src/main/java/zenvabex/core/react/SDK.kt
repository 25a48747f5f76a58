/*
 * Holds a singleton SDK whose companion keeps the launch parameters of a page in static fields,
 * decrypts MAC-checked AES payloads and closes pages through the EventBus. startReactApp copies a
 * ReactAppParam into those fields before it starts an activity chosen by orientation, so they are
 * set by the time that activity is launched. decrypt first checks an HMAC-SHA256 and only then
 * runs AES-CBC decryption.
 */
package zenvabex.core.react

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64

import zenvabex.core.helper.LogHelper
import zenvabex.core.models.CustomEventData
import zenvabex.core.models.ZenvaBexEnvironmentStyle
import zenvabex.core.models.ZenvaBexEvent
import zenvabex.core.models.OnCloseProduct
import zenvabex.core.models.PageResponse
import zenvabex.core.models.PaywallOrientation

import java.nio.charset.StandardCharsets
import java.security.Key

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import manager.eventbus.EventBus
import manager.eventbus.EventModel

class SDK private constructor() {
    companion object{

        /**
         * Created by getInstance on its first call and returned unchanged by every later call.
         */
        internal var instance: SDK? = null

        /**
         * Each startReactApp call that gets past its activity check overwrites these fields,
         * storing null wherever the parameter is null.
         */
        @JvmField var BUNDLE_PATH: String? = null
        @JvmField var COMPONENT_NAME: String? = null
        @JvmField var EXTRA_DATA: Bundle? = null
        @JvmField var ENVIRONMENT_STYLE: ZenvaBexEnvironmentStyle? = null
        @JvmField var PAGE_ID: Int? = null
        @JvmField var TEST_ID: Int? = null
        @JvmField var RELATED_TEST_ID: Int? = null
        @JvmField var ORIENTATION: PaywallOrientation? = null
        @JvmField var ON_CLOSE_PRODUCT: OnCloseProduct? = null
        @JvmField var PAGE_PRODUCT: List<PageResponse.Data.PageProduct>? = null


        @JvmStatic
        fun getInstance(): SDK? {
            if (instance == null)
                instance = SDK()
            return instance
        }

        @Throws(Exception::class)
        fun decrypt(keyValue: ByteArray?, ivValue: String, encryptedData: String, macValue: String): String? {
            // Prepare key
            val key: Key = SecretKeySpec(keyValue, "AES")

            // Prepare IV
            val iv = Base64.decode(ivValue.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)

            // Prepare value
            val decodeValue = Base64.decode(encryptedData.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)

            // Prepare mac
            val macKey = SecretKeySpec(keyValue, "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(macKey)
            // The MAC covers the Base64 text of the IV followed by the Base64 text of the
            // ciphertext, not the decoded bytes, so the sender must sign those same strings in
            // this order.
            mac.update(ivValue.toByteArray(StandardCharsets.UTF_8))
            val calcMac = mac.doFinal(encryptedData.toByteArray(StandardCharsets.UTF_8))
            // The expected mac is given as a hex string
            val expectedMac = macValue.toCharArray()
            // A MAC mismatch returns null, while bad Base64, a bad key or bad padding still throw.
            if (!secureEquals(calcMac, decodeHex(expectedMac))) {
                return null
            }

            // Decipher
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            val decValue = cipher.doFinal(decodeValue)
            // The payload starts after the first quote and drops the last two bytes
            var i = 0
            // If no byte matches, the index runs past the end and throws
            // ArrayIndexOutOfBoundsException.
            while(decValue[i]!=0x22.toByte())
            {
                i++
            }
            i += 1
            // Example: 10 decrypted bytes with the match at index 2 give i = 3 and copy indices 3
            // to 7.
            val newArray = decValue.copyOfRange(i,decValue.size-2)

            return String(newArray, Charsets.UTF_8)
        }

        /**
         * Example: "0aff" gives the bytes 0x0A and 0xFF. With odd-length input, the last character
         * is ignored.
         */
        private fun decodeHex(data: CharArray): ByteArray {
            // Each pair of hex digits gives one byte.
            return ByteArray(data.size / 2) {
                (Character.digit(data[2 * it], 16) shl 4 or Character.digit(data[2 * it + 1], 16)).toByte()
            }
        }

        private fun secureEquals(known: ByteArray, user: ByteArray): Boolean {
            val knownLen = known.size
            val userLen = user.size
            // A length difference alone makes result nonzero. The loop visits every byte of known
            // with no early exit, so the time taken does not depend on where the first difference
            // is.
            var result = knownLen xor userLen
            var i = 0
            while (i < knownLen) {
                val index = i++
                result = result or (known[index].toInt() xor user[index % userLen].toInt()).toByte().toInt()
            }
            return result == 0
        }

    }

    /**
     * Nothing is stored or launched when the activity is null.
     */
    fun startReactApp(param: ReactAppParam) {

        LogHelper.logError("SDK","PATH:${param.bundlePath} NAME:${param.componentName}")

        if (param.activity == null) {
            LogHelper.logError("SDK","activity can't be null. returning.")
            return
        }

        BUNDLE_PATH = param.bundlePath
        COMPONENT_NAME = param.componentName
        EXTRA_DATA = param.extraData
        ENVIRONMENT_STYLE = param.environmentStyle
        PAGE_ID = param.pageId
        TEST_ID = param.testId
        RELATED_TEST_ID = param.relatedTestId

        PAGE_PRODUCT = param.pageProducts
        ON_CLOSE_PRODUCT = param.onCloseProduct
        ORIENTATION = param.orientation
        try {

            val intent: Intent
            // A null orientation falls through to the portrait activity.
            val clazz: Class<*> = when(ORIENTATION) {
                PaywallOrientation.LANDSCAPE -> SDKLandscapeActivity::class.java
                PaywallOrientation.PORTRAIT -> SDKActivity::class.java
                else -> SDKActivity::class.java
            }
            intent = Intent(param.activity, clazz)
            // Launching from an SDKActivity clears any activities above an existing instance of
            // the target in the task.
            if (param.activity is SDKActivity)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            param.activity.startActivity(intent)

        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }



    /**
     * Bundles every launch parameter that startReactApp copies into the companion fields.
     */
    data class ReactAppParam(val activity: Activity?,
                             val bundlePath: String,
                             val componentName: String,
                             val extraData: Bundle?,
                             val environmentStyle: ZenvaBexEnvironmentStyle?,
                             val pageId: Int?,
                             val pageProducts: List<PageResponse.Data.PageProduct>?,
                             val onCloseProduct: OnCloseProduct?,
                             val orientation: PaywallOrientation?,
                             val testId: Int?,
                             val relatedTestId: Int?)

    fun closePage(){
        /**
         * Publishes the CLOSE event and marks the client as its trigger.
         */
        EventBus.publish(EventModel(ZenvaBexEvent.CLOSE.value, CustomEventData.TRIGGERED_BY_CLIENT))
    }
}
