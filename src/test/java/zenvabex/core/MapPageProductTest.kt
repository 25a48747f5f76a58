/*
 * Unit-tests the top-level mappers that turn store SkuDetails and page products into
 * ReactPageProduct entries for the page; no Android runtime is needed.
 */
package zenvabex.core

import manager.purchasekit.SkuDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import zenvabex.core.models.Offer
import zenvabex.core.models.PageProductOffer
import zenvabex.core.models.PageResponse
import zenvabex.core.models.ReactPageProduct

class MapPageProductTest {
    @Test
    fun nullListGivesNullAndNullEntryGivesEmptyProduct() {
        // A null list maps to null, while a null entry still yields a product whose fields are all
        // null.
        assertNull(mapPageProduct(null))
        assertEquals(listOf(ReactPageProduct(null, null, null, null, null)), mapPageProduct(listOf(null)))
    }

    @Test
    fun mapsPricesRoundedUpAndOffer() {
        // Micros become a two-decimal price, rounded up. For example, 4,990,000 gives 4.99, but
        // 4,990,001 (4.990001) gives 5.00. The offer's 990,000 becomes 0.99f.
        val products = mapPageProduct(
            listOf(
                SkuDetails("monthly", "$4.99", 4_990_000, "P1M", "$0.99", 990_000, "P1W", 2),
                SkuDetails("yearly", "$5.00", 4_990_001, "P1Y")
            )
        )
        // A SkuDetails built without offer arguments maps to Offer(0f, "", "", 0), not to null.
        assertEquals(
            listOf(
                ReactPageProduct("$4.99", "4.99", "P1M", "monthly", Offer(0.99f, "$0.99", "P1W", 2)),
                ReactPageProduct("$5.00", "5.00", "P1Y", "yearly", Offer(0f, "", "", 0))
            ),
            products
        )
    }

    @Test
    fun zotloMappingKeepsOnlyZotloProducts() {
        fun product(code: String, provider: String?) = PageResponse.Data.PageProduct(
            1, code, provider, 9.99, "€9.99",
            PageProductOffer(null, null, null, null, null, null), null, null, null
        )
        // Of the four providers, only the entry with code z is kept, with its 9.99 turned into
        // text and an empty period.
        val mapped = mapZotloPageProduct(
            listOf(product("g", "google"), product("z", "zotlo"), product("h", "huawei"), product("n", null))
        )
        assertEquals(listOf(ReactPageProduct("€9.99", "9.99", "", "z")), mapped)
    }
}
