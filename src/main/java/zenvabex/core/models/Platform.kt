/*
 * Enumerates the two supported platforms, GOOGLE and HUAWEI, in that order.
 */
package zenvabex.core.models

enum class Platform {
    GOOGLE, HUAWEI
}
