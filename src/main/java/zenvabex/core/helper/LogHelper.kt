package zenvabex.core.helper

import android.util.Log

/**
 * Writes to android.util.Log only while logging is on.
 */
object LogHelper {
    private var enabled = false

    fun setLogStatus(status: Boolean) {
        enabled = status
    }

    fun logDebug(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    fun logError(tag: String, message: String) {
        if (enabled) Log.e(tag, message)
    }
}
