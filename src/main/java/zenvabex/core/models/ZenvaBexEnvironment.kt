/*
 * Environment choice whose toString prints its lowercase value, for example "sandbox".
 */
package zenvabex.core.models

enum class ZenvaBexEnvironment(private val value: String) {
    SANDBOX("sandbox"),
    PRODUCTION("production")
    ;

    override fun toString(): String {
        return value
    }
}
