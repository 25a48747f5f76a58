// Stand-in for the web payment service's bus event codes (not served): each code is the hash code of its name.
package manager.zotlo.utils

enum class ZotloEvent(val eventCode: Int) {
    ZOTLO_PURCHASE_SUCCESS("ZOTLO_PURCHASE_SUCCESS".hashCode()),
    ZOTLO_PURCHASE_FAILED("ZOTLO_PURCHASE_FAILED".hashCode()),
    ZOTLO_FORM_RESPONSE_FAILURE("ZOTLO_FORM_RESPONSE_FAILURE".hashCode())
}
