/*
 * Immutable value holding an optional test page id, product and failure record.
 */
package zenvabex.core.models

data class EventHubRequest(
    val testPageId: Int?,
    val product: PageResponse.Data.PageProduct?,
    val error: EventHubRequestFail?
)
