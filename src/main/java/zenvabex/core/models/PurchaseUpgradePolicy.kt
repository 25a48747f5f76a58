package zenvabex.core.models

/**
 * Decides whether a purchase may replace the active subscription.
 */
enum class PurchaseUpgradePolicy {
    DISABLE_ALL_POLICIES,
    ENABLE_ONLY_UPGRADE,
    ENABLE_ONLY_DOWNGRADE,
    ENABLE_ALL_POLICIES
}
