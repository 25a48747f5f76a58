/*
 * Wraps LogHelper.logDebug. The receiver version tags messages with the class's simple name, and
 * null messages become empty text.
 */
package zenvabex.core.helper

fun <T : Any> T.log(message: String?, exception: Throwable? = null) {
    LogHelper.logDebug(javaClass.simpleName, message ?: "")
}

fun log(tag: String, message: String?) {
    LogHelper.logDebug(tag, message ?: "")
}

fun log(tag: String, exception: Throwable?) {
    LogHelper.logDebug(tag, exception?.message.toString())
}
