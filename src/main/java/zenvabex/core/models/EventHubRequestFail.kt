/*
 * Failure record with nullable reason and error code, plus a required action name.
 */
package zenvabex.core.models

data class EventHubRequestFail(
    val reason: String?,
    val errorCode: String?,
    val actionName: String
)
