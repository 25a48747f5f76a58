/*
 * Immutable product record: numeric id, code, type, duration and trial-day count.
 */
package zenvabex.core.models

public data class ZenvaBexProductModel(
    public val id: Int,
    public val code: String,
    public val type: Int,
    public val duration: Int,
    public val trialDays: Int,
)
