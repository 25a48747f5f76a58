/*
 * Pairs each event with an integer code. Most codes are small positive or negative literals, two
 * are String hash codes, and toString prints the code as a double.
 */
package zenvabex.core.models

enum class ZenvaBexEvent(val value: Int) {
    CLOSE(1),
    ALERT(2),
    PURCHASE(10),
    PURCHASE_FAILED(11),
    RESTORE(12),
    RESTORE_FAILED(13),
    EXTRA_DATA(20),
    SHOW_LOADER(21),
    ENVIRONMENT_STATE_CHANGED(40),
    DO_NOT_SHOW(-1),
    CANCELED(-2),
    CLOSED(-3),
    PAYWALL_OPENED(-4),
    PAYWALL_RESPONSE_FAILURE(-5),
    PAYWALL_PURCHASING_PRODUCT(-6),
    PAYWALL_PURCHASE_SUCCESS(-7),
    PAYWALL_PURCHASE_FAILED(-8),
    PAYWALL_RESTORE_SUCCESS(-9),
    PAYWALL_RESTORE_FAILED(-10),
    ZenvaBex_READY(-11),
    PAYWALL_REQUESTED(-12),
    PAYWALL_RESPONSE_RECEIVED(-13),
    PAYWALL_NOT_OPENED(-14),
    /**
     * These two codes come from String.hashCode of the quoted text rather than the constant name,
     * so they are large, fixed integers.
     */
    CONSUME_SUCCESS("CONSUME_SUCCESS".hashCode()),
    CONSUME_FAILURE("CONSUME_FAIL".hashCode()),
    ZOTLO_RESPONSE_FAILED(-15),
    ZOTLO_PURCHASE_CANCELLED(-16)
    ;

    // Rendered as a double, e.g. "1.0"
    override fun toString(): String {
        return value.toDouble().toString()
    }
}
