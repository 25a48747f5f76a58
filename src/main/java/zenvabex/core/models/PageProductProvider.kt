/*
 * Maps each provider constant to the productType string it carries.
 */
package zenvabex.core.models

enum class PageProductProvider(val productType: String) {
    GIAP("google"),
    HIAP("huawei"),
    ZOTLO("zotlo"),
}
