package stub.server

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The payment SDK's anti-fraud session (`GET /cybertonica/sessionId`, which the SDK asks over https at the
 * server's own authority, see [StubTls]): a fresh session id ("tid") per call, kept in [sessions], so the
 * tid a start request carries can be checked against the issued ones.
 */
class AntiFraudArea : Area {

    /** Every session id issued, in order. */
    val sessions: MutableList<String> = CopyOnWriteArrayList()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/cybertonica/sessionId") {
            val tid = "tid-" + UUID.randomUUID()
            sessions += tid
            Response.json(mapOf("tid" to tid))
        }
    }
}
