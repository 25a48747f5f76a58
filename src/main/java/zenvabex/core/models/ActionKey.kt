/*
 * Holds string keys for actions, and each key's value matches its own name.
 */
package zenvabex.core.models

object ActionKey {
    const val STARTUP = "STARTUP"
    const val SETTINGS = "SETTINGS"
}
