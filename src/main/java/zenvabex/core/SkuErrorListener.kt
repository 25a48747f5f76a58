/*
 * Accepts an SKU and an optional reason and ignores both.
 */
package zenvabex.core

internal object SkuErrorListener : Function2<String, String?, Unit> {
    override fun invoke(sku: String, reason: String?) {
    }
}
