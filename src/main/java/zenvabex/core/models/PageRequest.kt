/*
 * Bundles identifiers, locale, attribution and display data into one serializable page request
 * that embeds an OnCloseProduct.
 */
package zenvabex.core.models

import java.io.Serializable

/**
 * onClose defaults to null so callers may omit it, and viewHistory may also be null.
 */
data class PageRequest(
    val uuid: String,
    val advertiseId: String?,
    val actionKey: String,
    val appVersion: String,
    val countryCode: String,
    val languageCode: String,
    val onClose: OnCloseProduct? = null,
    val advertiseAttributions: Map<String, String>,
    val dpi: String,
    val low: Boolean,
    val locations: Map<String, Map<String, String>>,
    val viewHistory: Map<Int, ViewHistoryRequest>?
) : Serializable
