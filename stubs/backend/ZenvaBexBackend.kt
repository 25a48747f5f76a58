// Replacement for the ZenvaBex backend (settings CDN and page API), which can't be had here: a small
// working server on this machine, on the JDK's HTTP server, reading its settings and pages from the
// data files beside it (settings.json, pages.json, fonts/).
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.zip.DeflaterOutputStream
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Serves GET /application-settings/<apiKey>/settings.json.gz, POST /api/page, GET /fonts/<file> and
 * GET /location (the caller's address, for the settings' location service). "{base}" in the data
 * files stands for this server's address.
 */
class ZenvaBexBackend(private val dataDir: File = File("stubs/backend")) {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    val baseUrl = "http://localhost:${server.address.port}"

    /** The body of the last page request, as the SDK sent it. */
    @Volatile
    var lastPageRequest: JsonObject? = null

    init {
        server.createContext("/application-settings/") { settings(it) }
        server.createContext("/api/page") { page(it) }
        server.createContext("/fonts/") { font(it) }
        server.createContext("/location") {
            respond(it, 200, "{\"ip\":\"${it.remoteAddress.address.hostAddress}\"}".toByteArray())
        }
    }

    fun start(): ZenvaBexBackend = apply { server.start() }

    fun stop() = server.stop(0)

    private fun data(name: String): JsonObject =
        JsonParser.parseString(File(dataDir, name).readText().replace("{base}", baseUrl)).asJsonObject

    private fun settings(exchange: HttpExchange) {
        val apiKey = exchange.requestURI.path.split("/").getOrNull(2) ?: ""
        val settings = data("settings.json").get(apiKey)
        if (settings == null) respond(exchange, 404, ByteArray(0))
        else respond(exchange, 200, encryptSettings(apiKey, settings.toString()))
    }

    private fun page(exchange: HttpExchange) {
        val apiKey = exchange.requestHeaders.getFirst("api-key") ?: ""
        if (!data("settings.json").has(apiKey)) {
            val error = mapOf("success" to false, "errorCode" to "401", "errorMessage" to "Invalid api key")
            respond(exchange, 401, Gson().toJson(error).toByteArray())
            return
        }
        val request = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
        lastPageRequest = request
        val page = data("pages.json").getAsJsonObject(request.get("actionKey")?.asString ?: "")
            ?: JsonParser.parseString("{\"testPageId\":0,\"showPage\":false,\"products\":[]}").asJsonObject
        if (page.get("showPage").asBoolean) {
            val viewData = JsonObject()
            viewData.add("testId", page.get("testId"))
            viewData.addProperty("timestamp", System.currentTimeMillis())
            viewData.addProperty("count", true)
            page.add("viewData", viewData)
        }
        val response = JsonObject()
        response.addProperty("success", true)
        response.addProperty("errorCode", "")
        response.addProperty("errorMessage", "")
        response.add("data", page)
        respond(exchange, 200, response.toString().toByteArray())
    }

    private fun font(exchange: HttpExchange) {
        val file = File(File(dataDir, "fonts"), exchange.requestURI.path.substringAfterLast('/'))
        if (file.isFile) respond(exchange, 200, file.readBytes()) else respond(exchange, 404, ByteArray(0))
    }

    private fun respond(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        /**
         * The settings file format: `s:<length>:"<json>";` in AES-CBC with the api key's bytes and a
         * random IV, an HMAC-SHA256 hex mac over the Base64 texts of iv and value, the {iv, value, mac}
         * JSON in Base64, zlib-deflated.
         */
        fun encryptSettings(apiKey: String, json: String): ByteArray {
            val key = apiKey.toByteArray()
            val plain = "s:${json.toByteArray().size}:\"$json\";"
            val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            val ivText = Base64.getEncoder().encodeToString(iv)
            val valueText = Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()))
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key, "HmacSHA256"))
            mac.update(ivText.toByteArray())
            val macHex = mac.doFinal(valueText.toByteArray()).joinToString("") { "%02x".format(it) }
            val envelope = Gson().toJson(mapOf("iv" to ivText, "value" to valueText, "mac" to macHex))
            val out = ByteArrayOutputStream()
            DeflaterOutputStream(out).use { it.write(Base64.getEncoder().encode(envelope.toByteArray())) }
            return out.toByteArray()
        }
    }
}
