package stub.server

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The feedback form (`clientsapi`): `POST /clientSupport/sendFeedback` with `messengerId`,
 * `message`, `email` and `sysId` (and `fsid`/`clientId` of a signed-in client) keeps the message
 * for the support team; a blank message, a malformed e-mail or a missing system id is refused with
 * a logic error, an expired session of a signed-in sender too.
 */
class FeedbackArea : Area {

    class Feedback(val messengerId: Int, val message: String, val email: String?, val clientId: Long?)

    /** The messages received, oldest first. */
    val received = CopyOnWriteArrayList<Feedback>()

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/clientSupport/sendFeedback") { req ->
            val message = req.param("message")?.trim().orEmpty()
            val email = req.param("email")?.trim()?.takeIf { it.isNotEmpty() }
            val fsid = req.param("fsid")
            val clientId = req.param("clientId")?.toLongOrNull()
            when {
                req.param("sysId") == null -> error(1, "sysId required")
                message.isEmpty() -> error(2, "Message is empty")
                email != null && !EMAIL.matches(email) -> error(3, "Invalid e-mail", email)
                fsid != null && server.accounts.touch(fsid, clientId) == null -> error(14, "Session expired")
                else -> {
                    received += Feedback(req.param("messengerId")?.toIntOrNull() ?: 0, message, email, clientId.takeIf { fsid != null })
                    Response.json(mapOf("result" to "ok"))
                }
            }
        }
    }

    private fun error(code: Int, message: String, value: String? = null) =
        Response.json(mapOf("result" to "error", "errorCode" to code, "errorMessage" to message, "errorValue" to value))

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
