/*
 * Hashes the string's UTF-8 bytes with SHA-512, SHA-256 or SHA-1 and returns the digest as
 * uppercase hexadecimal, two characters per byte.
 */
package zenvabex.core.helper

import java.security.MessageDigest

object HashUtils {
    fun sha512(input: String): String {
        return hashString("SHA-512", input)
    }

    fun sha256(input: String): String {
        return hashString("SHA-256", input)
    }

    fun sha1(input: String): String {
        return hashString("SHA-1", input)
    }

    private fun hashString(type: String, input: String): String {
        val HEX_CHARS = "0123456789ABCDEF"
        val bytes = MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach {
            // Masking after the shift drops the sign extension. For example, byte -1 becomes int
            // -1, both nibbles read 15, and the output is FF.
            val i = it.toInt()
            result.append(HEX_CHARS[i shr 4 and 0x0f])
            result.append(HEX_CHARS[i and 0x0f])
        }

        return result.toString()
    }
}
