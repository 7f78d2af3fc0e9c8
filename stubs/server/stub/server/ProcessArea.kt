package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The client's processes (verification and registration), each `processKind`, `processId`,
 * `processState`:
 * - `POST /client/getActiveProcessList` (`clientId`, `fsid`): the signed-in client's processes;
 * - `POST /cps/{process}/cancelProcess` (`clientId`, `fsid`, `processId`): the process of the kind
 *   that [CANCEL_PATHS] names for `{process}` ends; answers its state, now `cancelled`;
 * - `POST /cps/remoteIdent/getProcessState` (`clientId`, `fsid`, `processId`): the call planned
 *   for a remote identification ([remoteCalls]);
 * - `POST /cps/superRegistration/getProcessState` (`processId`): a registration's state and the
 *   verification processes it started (`additional`).
 */
class ProcessArea : Area {

    class Process(val processKind: String, val processId: String, var processState: String)

    /** Processes per client id; tests and other areas add them. */
    val processes = ConcurrentHashMap<Long, MutableList<Process>>()

    /** Registrations by process id: their state and the ids of the processes they started. */
    val registrations = ConcurrentHashMap<String, Map<String, Any?>>()

    /** Planned remote-identification calls by process id (`messenger`, `messengerAccount`, `isCallNow`, `callTimeFrom`, `callTimeTo`). */
    val remoteCalls = ConcurrentHashMap<String, Map<String, Any?>>()

    fun add(clientId: Long, process: Process) {
        processes.getOrPut(clientId) { mutableListOf() } += process
    }

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/client/getActiveProcessList") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            Api.ok(mapOf("processes" to processes[account.clientId].orEmpty().map(::brief)))
        }
        routes.post("/cps/{process}/cancelProcess") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            val kind = CANCEL_PATHS[req.param("process")] ?: return@post Response.error(404, "No such process type")
            val own = processes[account.clientId].orEmpty()
            val process = own.firstOrNull { it.processId == req.param("processId") && it.processKind == kind }
                ?: return@post Api.fail(PROCESS_NOT_FOUND, "Process not found", req.param("processId"))
            process.processState = "cancelled"
            processes[account.clientId]?.remove(process)
            Response.json(brief(process))
        }
        routes.post("/cps/remoteIdent/getProcessState") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            val processId = req.param("processId")
            processes[account.clientId].orEmpty().firstOrNull { it.processId == processId && it.processKind == "CPSRemoteIdent" }
                ?: return@post Api.fail(PROCESS_NOT_FOUND, "Process not found", processId)
            Response.json(remoteCalls[processId] ?: mapOf("messenger" to "skype", "isCallNow" to false))
        }
        routes.post("/cps/superRegistration/getProcessState") { req ->
            val registration = registrations[req.param("processId")]
                ?: return@post Api.fail(PROCESS_NOT_FOUND, "Process not found", req.param("processId"))
            Api.ok(registration)
        }
    }

    private fun brief(process: Process) = mapOf(
        "processKind" to process.processKind,
        "processId" to process.processId,
        "processState" to process.processState,
    )

    companion object {
        const val PROCESS_NOT_FOUND = 3

        /** The process kind each cancellation path is for. */
        val CANCEL_PATHS = mapOf(
            "verificationByBKF" to "CPSVerificationBKF",
            "verificationByQIWI" to "CPSVerificationQIWI",
            "remoteIdent" to "CPSRemoteIdent",
            "simpleIdent" to "CPSSimpleIdent",
            "superIdent" to "CPSSuperIdent",
            "waitingForIdent" to "CPSWaitingForIdent",
            "gosIdent" to "CPSGosIdent",
            "completePassport" to "CPSCompletePassportData",
        )
    }
}
