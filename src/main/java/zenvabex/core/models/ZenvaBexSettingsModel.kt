/*
 * Settings record holding keys, an initialization timeout, product and font lists, and
 * string-keyed location services; only three keys, the font list and the disabled events list may
 * be null.
 */
package zenvabex.core.models

data class ZenvaBexSettingsModel(
    val id: Int,
    val status: Int,
    val ploutosClientApiSecretKey: String,
    val adjustApplicationToken: String?,
    val samsApiSecretKey: String?,
    val appsFlyerDevKey: String?,
    val initializationTimeout: Int,
    val products: List<ZenvaBexProductModel>,
    val fonts: ArrayList<CustomFont>?,
    val locationServices: Map<String, LocationService>,
    val disabledEvents: ArrayList<String>?
) {
    /**
     * Each location service holds a URL plus string maps of headers and patterns.
     */
    data class LocationService(
        val url: String,
        val headers: Map<String, String>,
        val patterns: Map<String, String>
    )
}
