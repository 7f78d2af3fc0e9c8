package stub.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * `POST /getApiState` and `POST /{host}/getApiState`: the load balancer's view of one host. A host
 * is the first path segment of the base URL the app has in its config (`127.0.0.1:PORT/h1` is host
 * `h1`; no segment is host ""), so one server can stand for several hosts. The answer names each
 * command group of the host with whether it is ready, its delay and, when the request asks for
 * it (`includeCommandList`), the path prefixes it serves. The delay is the host's load: 10 ms, plus
 * 10 ms for every request it served in the last 10 seconds. A host taken down answers 503.
 */
class LoadBalancerApi : Area {

    private val groups = ConcurrentHashMap<String, Map<String, List<String>>>()
    private val down = ConcurrentHashMap.newKeySet<String>()
    private val notReadyGroups = ConcurrentHashMap.newKeySet<Pair<String, String>>()
    private val servedAt = ConcurrentHashMap<String, ConcurrentLinkedDeque<Long>>()

    /** The command groups of a host with the path prefixes each serves (empty: every path). */
    fun setGroups(host: String, commandGroups: Map<String, List<String>>) {
        groups[host] = commandGroups
    }

    fun setDown(host: String, isDown: Boolean) {
        if (isDown) down += host else down -= host
    }

    fun setGroupReady(host: String, group: String, ready: Boolean) {
        if (ready) notReadyGroups -= host to group else notReadyGroups += host to group
    }

    /** Counts a request served by the host, for its load. */
    fun served(host: String) {
        servedAt.getOrPut(host) { ConcurrentLinkedDeque() }.add(System.currentTimeMillis())
    }

    fun delayOf(host: String): Long {
        val queue = servedAt[host] ?: return DELAY_PER_REQUEST_MILLIS
        val since = System.currentTimeMillis() - LOAD_WINDOW_MILLIS
        while (true) {
            val first = queue.peekFirst() ?: break
            if (first < since) queue.pollFirst() else break
        }
        return (queue.size + 1) * DELAY_PER_REQUEST_MILLIS
    }

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/getApiState") { apiState("", it) }
        routes.post("/{host}/getApiState") { apiState(it.pathParams.getValue("host"), it) }
    }

    private fun apiState(host: String, request: Request): Response {
        if (host in down) return Response.error(503, "host $host is down")
        val includeCommandList = request.json.get("includeCommandList")?.asBoolean ?: false
        val delay = delayOf(host)
        val state = (groups[host] ?: mapOf(DEFAULT_GROUP to emptyList())).mapValues { (group, commands) ->
            linkedMapOf<String, Any>(
                "ready" to ((host to group) !in notReadyGroups),
                "delay" to delay,
                "connectedServers" to listOf(host.ifEmpty { "main" }),
            ).apply { if (includeCommandList) put("commandList", commands) }
        }
        served(host)
        return Response.json(mapOf("stateByService" to state))
    }

    private companion object {
        const val DEFAULT_GROUP = "main"
        const val LOAD_WINDOW_MILLIS = 10_000L
        const val DELAY_PER_REQUEST_MILLIS = 10L
    }
}
