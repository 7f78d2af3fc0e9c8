package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * Load-balancer state `POST /getApiState` (body `{"includeCommandList": true}`): the state of each
 * command group of this host. Groups are kept in [groups]; a test marks one not ready or slow there.
 * The command list is sent only when the request asks for it.
 */
class LoadBalancerArea : Area {
    class Group(var ready: Boolean = true, var delay: Long = 0, val commands: List<String> = emptyList())

    val groups = ConcurrentHashMap<String, Group>().apply {
        put("clientsapi", Group())
        put("line", Group(commands = listOf("line", "events")))
    }

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/getApiState") { req ->
            val withCommands = req.json.get("includeCommandList")?.asBoolean == true
            val state = groups.mapValues { (name, g) ->
                linkedMapOf<String, Any?>(
                    "ready" to g.ready,
                    "delay" to g.delay,
                    "connectedServers" to listOf("$name-1"),
                ).apply { if (withCommands) put("commandList", g.commands) }
            }
            Response.json(mapOf("stateByService" to state))
        }
    }
}
