package zenvabex.core.models

/**
 * upgradeDowngradeType is handed to the store as the proration mode of an upgrade or downgrade.
 */
enum class ProrationType(val upgradeDowngradeType: Int) {
    IMMEDIATE_WITHOUT_PRORATION(3)
}
