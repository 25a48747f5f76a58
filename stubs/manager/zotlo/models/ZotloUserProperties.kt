// Stand-in for the web payment service's user properties (not served): a plain data holder.
package manager.zotlo.models

data class ZotloUserProperties(
    val deviceId: String,
    val countryCode: String,
    val phoneNumber: String,
    val platform: String?,
    val email: String,
    val firstName: String,
    val lastName: String
)
