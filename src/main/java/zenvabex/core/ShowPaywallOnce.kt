/*
 * Runs ZenvaBex.showPaywall, then replaces it with a no-op until reassigned.
 */
package zenvabex.core

internal object ShowPaywallOnce : Function0<Unit> {
    override fun invoke() {
        ZenvaBex.showPaywall.invoke()
        ZenvaBex.showPaywall = ClearedPaywallAction
    }
}
