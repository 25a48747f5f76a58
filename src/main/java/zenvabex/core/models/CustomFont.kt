/*
 * Immutable font record with a name, a source URL and an update timestamp.
 */
package zenvabex.core.models

data class CustomFont(
    val name : String,
    val url : String,
    val updatedAt : Long
)
