package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The site's short links (`clientsapi` host): `GET /shortLinks/getFull?alias=…&sysId=…` gives the
 * full address kept for the alias, or a logic error for an unknown alias or a request without
 * the alias or the client's system id.
 */
class ShortLinkArea : Area {

    /** Full address by short-link alias. */
    val links = ConcurrentHashMap<String, String>()

    /** Keeps a full address under an alias, as the site does when a link is shortened. */
    fun shorten(alias: String, fullUrl: String) {
        links[alias] = fullUrl
    }

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/shortLinks/getFull") { req ->
            val alias = req.param("alias")
            when {
                alias.isNullOrBlank() || req.param("sysId") == null ->
                    Response.json(mapOf("result" to "error", "errorCode" to 1, "errorMessage" to "alias and sysId required"))
                else -> links[alias]
                    ?.let { Response.json(mapOf("result" to "ok", "fullUrl" to it)) }
                    ?: Response.json(mapOf("result" to "error", "errorCode" to 2, "errorMessage" to "Unknown short link $alias"))
            }
        }
    }
}
