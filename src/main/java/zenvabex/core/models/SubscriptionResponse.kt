package zenvabex.core.models

import manager.purchasekit.ValidationType

/**
 * Returned in validation completion.
 *
 * @property type Purchase type
 * @see ValidationType
 * @property result Contains all needed data for purchases.
 */
data class SubscriptionResponse(val type: ValidationType, val result: SubscriptionDetail)
