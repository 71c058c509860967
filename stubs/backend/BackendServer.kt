// Stand-in for the app's backend server (it cannot be had here): a JDK HttpServer on this machine that
// keeps its state in memory, seeded from a JSON file, and serves exactly the endpoints that the app's
// repositories call, storing what it is sent.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress

class BackendServer(seed: String, port: Int = 0) {
    /** The server's state: the seed's collections, and all that the app sends. */
    val state = JSONObject(seed)

    private val routes = mutableListOf<Triple<String, Regex, (HttpExchange, MatchResult) -> Any?>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        route("GET", "/races") { _, _ -> list("races") }
        route("GET", "/races/(\\d+)") { _, m -> find("races", m.id()) }
        route("GET", "/races/(\\d+)/participants") { _, m -> list("participants").filter { it.getLong("raceId") == m.id() } }
        route("GET", "/races/(\\d+)/passings") { _, m -> list("passings").filter { it.getLong("raceId") == m.id() } }
        route("GET", "/participants/(\\d+)") { _, m -> find("participants", m.id()) }
        // a passing is registered for a loop of the participant's race, and refused (no content) otherwise
        route("POST", "/passings") { exchange, _ ->
            val passing = exchange.body()
            val participant = find("participants", passing.getLong("participantId"))
            val race = participant?.let { find("races", it.getLong("raceId")) }
            race?.getJSONArray("timingLoops")?.objects()?.firstOrNull { it.getLong("id") == passing.getLong("timingLoopId") }?.let {
                JSONObject(passing.toMap()).put("id", list("passings").size + 1L).put("raceId", race.getLong("id"))
                    .also { registered -> add("passings", registered) }
            }
        }
        // notifications come in pages of three; a page's token is the index of its first notification
        route("GET", "/notifications") { exchange, _ ->
            val from = exchange.requestURI.query?.substringAfter("page=")?.toInt() ?: 0
            val next = (from + 3).takeIf { it < list("notifications").size }?.toString()
            JSONObject().put("items", JSONArray(list("notifications").drop(from).take(3)))
                .put("pagination", JSONObject().put("links", JSONObject().put("next", next)))
        }
        route("POST", "/notifications/read") { _, _ ->
            list("notifications").forEach { it.put("read", true) }
            null
        }
        // the signed-in account's profile (made at its first sign-in), and the password that a change of it must name (403 otherwise)
        route("GET", "/profile") { exchange, _ -> exchange.profile() }
        route("DELETE", "/profile") { exchange, _ -> state.getJSONArray("profiles").remove(list("profiles").indexOf(exchange.profile())); null }
        route("PUT", "/profile/settings") { exchange, _ -> exchange.profile()?.put("eventSettings", exchange.body()) }
        route("PUT", "/profile/country") { exchange, _ -> exchange.profile()?.put("country", exchange.body().getString("country")) }
        route("POST", "/profile/password") { exchange, _ ->
            val passwords = exchange.body()
            val profile = exchange.profile()!!
            if (passwords.getString("currentPassword") != profile.optString("password")) 403
            else null.also { profile.put("password", passwords.getString("newPassword")) }
        }
        route("GET", "/timeline") { _, _ -> list("timeline") }
        // what the event tells: its social links, contact rows and participants per country
        route("GET", "/events/(\\d+)/social-links") { _, m -> list("socialLinks").filter { it.getLong("eventId") == m.id() } }
        route("GET", "/events/(\\d+)/contact-info") { _, m -> list("contactInfo").filter { it.getLong("eventId") == m.id() } }
        route("GET", "/events/(\\d+)/country-counts") { _, m -> list("countryCounts").filter { it.getLong("eventId") == m.id() } }
        route("PUT", "/settings") { exchange, _ -> null.also { state.put("settings", exchange.body()) } }
        route("DELETE", "/push/tokens/(.*)") { _, m -> null.also { add("deletedPushTokens", JSONObject().put("token", m.groupValues[1])) } }
        route("POST", "/push/events/(\\d+)") { _, m -> null.also { add("pushEvents", JSONObject().put("eventId", m.id())) } }
        route("GET", "/events") { _, _ -> list("events") }
        route("POST", "/events/(\\d+)/favourite") { _, m -> find("events", m.id())?.let { it.put("isFavourite", !it.getBoolean("isFavourite")) } }
        route("POST", "/participants/(\\d+)/follow") { _, m -> find("participants", m.id())?.let { it.put("isFollowing", !it.getBoolean("isFollowing")) } }
        route("GET", "/activity") { _, _ -> list("activity") }
    }

    /** The objects of a collection of the state. */
    fun list(name: String): List<JSONObject> = state.optJSONArray(name)?.objects().orEmpty()

    fun add(name: String, value: JSONObject) {
        if (!state.has(name)) state.put(name, JSONArray())
        state.getJSONArray(name).put(value)
    }

    private fun find(name: String, id: Long) = list(name).firstOrNull { it.getLong("id") == id }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONObject.toMap() = keys().asSequence().associateWith { get(it) }

    private fun MatchResult.id() = groupValues[1].toLong()

    private fun HttpExchange.body() = JSONObject(requestBody.readBytes().decodeToString())

    /** The profile of the account that the request names (Authorization: Bearer <account>). */
    private fun HttpExchange.profile(): JSONObject? {
        val account = requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        return list("profiles").firstOrNull { it.getString("email") == account }
            ?: JSONObject().put("email", account).also { add("profiles", it) }
    }

    /** Starts on [port] of this machine (0: a free one) and gives the base URL. */
    fun start(): String {
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() = server.stop(0)

    /** A handler answers with the body (a List: an array; null: no content) or with an Int: an error status. */
    private fun route(method: String, path: String, handler: (HttpExchange, MatchResult) -> Any?) {
        routes += Triple(method, Regex(path), handler)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val route = routes.firstNotNullOfOrNull { (method, regex, handler) ->
            regex.matchEntire(path)?.takeIf { method == exchange.requestMethod }?.let { handler to it }
        }
        val body = route?.let { (handler, match) -> handler(exchange, match) }.let { if (it is List<*>) JSONArray(it) else it }
        val bytes = body?.takeIf { it !is Int }?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        val status = if (route == null) 404 else if (body is Int) body else if (body == null) 204 else 200
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
