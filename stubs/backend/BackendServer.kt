// Stand-in for the app's backend server (it cannot be had here): a JDK HttpServer on this machine that
// keeps its state in memory, seeded from a JSON file, and serves exactly the endpoints that the app's
// repositories call, storing what it is sent.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

class BackendServer(seed: String = "{}") {
    /** The server's state: the seed's collections, and all that the app sends. */
    val state = JSONObject(seed)

    private val routes = mutableListOf<Triple<String, Regex, (HttpExchange, MatchResult) -> Any?>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    /** Starts on a free port of this machine and gives the base URL. */
    fun start(): String {
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() = server.stop(0)

    private fun route(method: String, path: String, handler: (HttpExchange, MatchResult) -> Any?) {
        routes += Triple(method, Regex(path), handler)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val route = routes.firstNotNullOfOrNull { (method, regex, handler) ->
            regex.matchEntire(path)?.takeIf { method == exchange.requestMethod }?.let { handler to it }
        }
        val body = route?.let { (handler, match) -> handler(exchange, match) }
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (route == null) 404 else if (body == null) 204 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
