/*
 * Holds a serializable page response: a success flag, an error code and message, and optional Data
 * carrying page ids, bundle location, an on-close product and products.
 */
package zenvabex.core.models

import java.io.Serializable

/**
 * Data is nullable, so callers must check it before use, whatever success says.
 */
data class PageResponse(
    val success: Boolean,
    val errorCode: String,
    val errorMessage: String,
    val data: Data?
) : Serializable {
    data class Data(
        val testPageId: Int,
        val showPage: Boolean,
        val pageBundleUrl: String?,
        val pageBundleData: String?,
        val cdnBaseUrl: String?,
        val onClose: OnCloseProduct?,
        val products: List<PageProduct>,
        val viewData: ViewHistoryResponse?,
        val testId: Int?,
        val relatedTestId: Int?
    ) : Serializable {
        /**
         * Java serialization of the whole response requires every field type here, including
         * offer, to be Serializable.
         */
        data class PageProduct(
            val id: Int,
            val code: String,
            val provider: String?,
            val price: Double,
            val priceText: String,
            val offer: PageProductOffer,
            val duration: Int?,
            val type: Int?,
            val countryCode: String?
        ) : Serializable
    }
}
