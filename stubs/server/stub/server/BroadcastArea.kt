package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The translations' player server (`clientsapi` host): `POST /session/fonTv/getPlayer` answers an
 * event's translation by the provider asked, from the translations of [LineArea]'s events: video
 * (providers 1-5: an HLS stream of this server), audio (its audio stream) and the match centre
 * (provider 6: its pages and their height to width ratio). An unknown event is a logic error
 * "not found" (1); a translation the event does not have is "wrong translation" (11); an event
 * geo-blocked here ([geoBlock]) is "geoblocked" (10). Each answer says whether the translation
 * opens by itself ([showOnStart]).
 */
class BroadcastArea : Area {

    /** Events whose translations are blocked for the client's country. */
    val geoBlocked: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** Events whose translations open by themselves when the page opens. */
    val showOnStart: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** The requests served (event id to provider id), in order. */
    val requests: MutableList<Pair<Long, Int>> = java.util.concurrent.CopyOnWriteArrayList()

    fun geoBlock(eventId: Int) {
        geoBlocked += eventId
    }

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/session/fonTv/getPlayer") { req ->
            val eventId = req.param("eventId")?.toLongOrNull()
            val providerId = req.param("providerId")?.toIntOrNull()
            if (eventId == null || providerId == null) {
                return@post Response.json(mapOf("errorCode" to 1, "errorMessage" to "eventId and providerId required"))
            }
            requests += eventId to providerId
            val event = server.area<LineArea>().events.firstOrNull { it.id.toLong() == eventId }
                ?: return@post Response.json(mapOf("logicErrorCode" to NOT_FOUND, "errorMessage" to "Event $eventId not found"))
            if (event.id in geoBlocked) {
                return@post Response.json(mapOf("logicErrorCode" to GEOBLOCKED, "showOnStart" to false))
            }
            val base = "${server.baseUrl.trimEnd('/')}/translations/${event.id}"
            val autoShow = event.id in showOnStart
            when {
                providerId == MATCH_CENTER && "matchCenter" in event.translations -> Response.json(mapOf(
                    "mobileMcUrls" to listOf("$base/mc/index.html"),
                    "mcHeightByWidth" to 0.5625,
                    "showOnStart" to autoShow,
                ))
                providerId != MATCH_CENTER && "video" in event.translations -> Response.json(mapOf(
                    "streamUrl" to "$base/video/index.m3u8",
                    "audioUrl" to if ("audio" in event.translations) "$base/audio/index.m3u8" else null,
                    "fullscreenBlocked" to false,
                    "showOnStart" to autoShow,
                ))
                providerId != MATCH_CENTER && "audio" in event.translations -> Response.json(mapOf(
                    "audioUrl" to "$base/audio/index.m3u8",
                    "showOnStart" to autoShow,
                ))
                else -> Response.json(mapOf(
                    "logicErrorCode" to WRONG_TRANSLATION,
                    "errorMessage" to "Event $eventId has no such translation",
                ))
            }
        }
    }

    companion object {
        const val NOT_FOUND = 1
        const val GEOBLOCKED = 10
        const val WRONG_TRANSLATION = 11
        const val MATCH_CENTER = 6
    }
}
