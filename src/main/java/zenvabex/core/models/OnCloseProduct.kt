/*
 * Holds serializable data describing a close action, where makeRequest defaults to false.
 */
package zenvabex.core.models

import java.io.Serializable

data class OnCloseProduct(
    val makeRequest: Boolean? = false,
    val action: String?,
    val testId: Int?,
    val first: Boolean?
) : Serializable
