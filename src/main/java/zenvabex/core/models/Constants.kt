/*
 * Defines numeric string error codes, a reverse lookup from a code to its constant name, and
 * integer event IDs attached to EventModel.
 */
package zenvabex.core.models

import manager.eventbus.EventModel

const val ZENVABEX_PAGE_RESPONSE_INVALID = "10101"
const val ZENVABEX_PAGE_PRODUCT_EMPTY = "10102"
const val ZENVABEX_GZIP_DATA_INVALID = "10201"
const val ZENVABEX_STRING_DATA_INVALID = "10202"
const val ZENVABEX_AVAILABLE_PRODUCTS_EMPTY = "10203"
const val ZENVABEX_AVAILABLE_PRODUCTS_INVALID = "10204"
const val ZENVABEX_PROPERTIES_NOT_SET = "10303"
const val ZOTLO_RESPONSE_FAILURE = "10401"

/**
 * The getter has no backing field, so it computes String.hashCode on each read. The result stays
 * fixed because the JVM specifies that formula.
 */
val EventModel.SUBSCRIPTION_VALIDATION: Int
    get() = "SUBSCRIPTION_VALIDATION".hashCode()

val EventModel.ZENVABEX_READY: Int
    get() = "ZENVABEX_READY".hashCode()

val EventModel.PAYWALL_OPENED: Int
    get() = "PAYWALL_OPENED".hashCode()

/**
 * Matches the code by exact string equality. For example, "10101" yields
 * "ZENVABEX_PAGE_RESPONSE_INVALID", and any code not listed, such as "99999", yields null.
 */
fun String.toError(): String? {
    return when (this) {
        ZENVABEX_PAGE_RESPONSE_INVALID -> "ZENVABEX_PAGE_RESPONSE_INVALID"
        ZENVABEX_PAGE_PRODUCT_EMPTY -> "ZENVABEX_PAGE_PRODUCT_EMPTY"
        ZENVABEX_GZIP_DATA_INVALID -> "ZENVABEX_GZIP_DATA_INVALID"
        ZENVABEX_STRING_DATA_INVALID -> "ZENVABEX_STRING_DATA_INVALID"
        ZENVABEX_AVAILABLE_PRODUCTS_EMPTY -> "ZENVABEX_AVAILABLE_PRODUCTS_EMPTY"
        ZENVABEX_AVAILABLE_PRODUCTS_INVALID -> "ZENVABEX_AVAILABLE_PRODUCTS_INVALID"
        ZENVABEX_PROPERTIES_NOT_SET -> "ZENVABEX_PROPERTIES_NOT_SET"
        ZOTLO_RESPONSE_FAILURE -> "ZOTLO_RESPONSE_FAILURE"
        else -> null
    }
}
