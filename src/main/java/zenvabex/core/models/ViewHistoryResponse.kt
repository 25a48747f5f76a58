/*
 * Serializable view-history reply with all-nullable fields, defaulting to no test id, zero
 * timestamp and count true.
 */
package zenvabex.core.models

import java.io.Serializable

data class ViewHistoryResponse(
    val testId: Int? = null,
    val timestamp: Long? = 0,
    val count: Boolean? = true
) : Serializable
