/*
 * Carries a subscription check result, keeping whether the request succeeded apart from whether
 * the purchase validated.
 */
package zenvabex.core.models

data class SubscriptionValidation(
    val validationRequestSuccessful: Boolean,
    val purchaseValidated: Boolean,
    val expirationDate: String?
)
