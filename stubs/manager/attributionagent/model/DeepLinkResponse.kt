// Stand-in for the attribution service's answer (not served): a plain data holder.
package manager.attributionagent.model

data class DeepLinkResponse(
    val attributions: Map<String, String>?,
    val trackerIds: Map<String, String>?,
    val gpsAdId: String?
)
