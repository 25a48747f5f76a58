/*
 * No-op action that ShowPaywallOnce stores after running ZenvaBex.showPaywall.
 */
package zenvabex.core

internal object ClearedPaywallAction : Function0<Unit> {
    override fun invoke() {}
}
