/*
 * Stand-in for the update server (check-app-update/, config/{APP_TOKEN}, events/), for tests and
 * the example: the real server can't be had. It runs in-process on 127.0.0.1 on the JDK's HTTP
 * server and answers from a catalog file keyed by app token (stubs/catalog.json, or a test's own).
 */
package dev.kiki.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class UpdateServerStub(catalogFile: File, port: Int = 0) {
    private val catalog: JsonObject = JsonParser.parseString(catalogFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Bodies of the check-app-update requests, in the order they came. */
    val updateRequests = CopyOnWriteArrayList<JsonObject>()

    /** How many config requests came. */
    val configRequests = AtomicInteger()

    private val logs = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()

    val port: Int get() = server.address.port

    val baseUrl: String get() = "http://127.0.0.1:$port/sdk/"

    /** The action logs received for [appToken]. */
    fun logs(appToken: String): List<JsonObject> = logs[appToken].orEmpty()

    fun start(): UpdateServerStub = apply {
        server.createContext("/sdk/check-app-update/") { exchange -> exchange.answer(checkAppUpdate(exchange)) }
        server.createContext("/sdk/config/") { exchange -> exchange.answer(config(exchange)) }
        server.createContext("/sdk/events/") { exchange -> exchange.answer(events(exchange)) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun checkAppUpdate(exchange: HttpExchange): Pair<Int, JsonObject> {
        val request = exchange.jsonBody() ?: return badRequest()
        val appToken = request.get("appToken")?.takeIf { it.isJsonPrimitive }?.asString ?: return badRequest()
        updateRequests.add(request)
        val app = catalog.getAsJsonObject(appToken) ?: return notFound(appToken)
        val answer = JsonObject()
        UPDATE_INFO_KEYS.forEach { key -> app.get(key)?.let { answer.add(key, it) } }
        return 200 to answer
    }

    private fun config(exchange: HttpExchange): Pair<Int, JsonObject> {
        configRequests.incrementAndGet()
        val appToken = exchange.requestURI.path.removePrefix("/sdk/config/").trimEnd('/')
        val app = catalog.getAsJsonObject(appToken) ?: return notFound(appToken)
        val answer = JsonObject()
        CONFIG_KEYS.forEach { key -> app.get(key)?.let { answer.add(key, it) } }
        return 200 to answer
    }

    private fun events(exchange: HttpExchange): Pair<Int, JsonObject> {
        val request = exchange.jsonBody() ?: return badRequest()
        val appToken = request.get("appToken")?.takeIf { it.isJsonPrimitive }?.asString ?: return badRequest()
        val received = request.get("logs")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        logs.getOrPut(appToken) { CopyOnWriteArrayList() }.addAll(received.map { it.asJsonObject })
        return 200 to JsonObject()
    }

    private fun HttpExchange.jsonBody(): JsonObject? = try {
        JsonParser.parseString(requestBody.reader().readText()).takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: Exception) {
        null
    }

    private fun HttpExchange.answer(answer: Pair<Int, JsonObject>) {
        val body = answer.second.toString().toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(answer.first, body.size.toLong())
        responseBody.use { it.write(body) }
    }

    private fun badRequest() = error(400, "The request body could not be read")

    private fun notFound(appToken: String) = error(404, "No app with token $appToken")

    /** The error body the client parses: {"properties":{"errorMessage":..,"statusCode":..}}. */
    private fun error(statusCode: Int, message: String): Pair<Int, JsonObject> {
        val properties = JsonObject()
        properties.addProperty("errorMessage", message)
        properties.addProperty("statusCode", statusCode)
        return statusCode to JsonObject().apply { add("properties", properties) }
    }

    private companion object {
        val UPDATE_INFO_KEYS = listOf(
            "name", "availableVersionCode", "availableVersionName", "updateType", "description",
            "releaseNotes", "downloadSize", "link", "buttonTitle",
        )
        val CONFIG_KEYS = listOf("download_link", "action_log_config")
    }
}
