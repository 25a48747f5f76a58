/*
 * Serializable view-history request whose timestamp is nullable, with both fields defaulting to
 * zero.
 */
package zenvabex.core.models

import java.io.Serializable

data class ViewHistoryRequest(
    var timestamp: Long? = 0,
    var count: Int = 0
) : Serializable
