/*
 * Immutable purchase-failure record; every field is nullable, including the cancellation flag.
 */
package zenvabex.core.models

public data class ZenvaBexPurchaseFailedInfo(
    public val productCode: String?,
    public val reason: String?,
    public val errorCode: String?,
    public val isPaymentCancelled: Boolean?,
)
