// A stand-in for the app's backend, which can't be had here: a small HTTP server on this machine.
// To each POST of {"userName": ..., "status": ...} it answers {"data": {"open": "1", "jump": page}}
// for a "Non-organic" status and {"data": {"open": "0"}} for any other.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class BackendStub(port: Int, page: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The requests received, newest last. */
    val requests = CopyOnWriteArrayList<JSONObject>()

    init {
        server.createContext("/api") { exchange ->
            val request = JSONObject(exchange.requestBody.readBytes().decodeToString())
            requests += request
            val data = JSONObject()
            if (request.optString("status") == "Non-organic") data.put("open", "1").put("jump", page)
            else data.put("open", "0")
            val answer = JSONObject().put("data", data).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
