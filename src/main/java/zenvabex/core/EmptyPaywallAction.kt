/*
 * Singleton no-op action; invoking it has no effect and returns Unit.
 */
package zenvabex.core

internal object EmptyPaywallAction : Function0<Unit> {
    override fun invoke() {}
}
