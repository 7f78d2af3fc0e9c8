package stub.server

/**
 * The client's account operations, computed from the coupons of [HistoryArea]: each coupon gives
 * a "bet placed" operation (kind [PLACED], minus the stake) at its registration and, once settled,
 * a "bet settled" one (kind [SETTLED], plus what it paid) at its settlement. Newest first; the
 * balance is [START_BALANCE] plus every operation's sum.
 * - `POST /session/client/lastOperations` (`chunkSize`) and `/session/client/prevOperations`
 *   (`operationId`: the page before that operation), signed in;
 * - `POST /dictionaries/clientOperations`, `/dictionaries/clientOperationsRenames`,
 *   `/dictionaries/clientOperationsBetTypes`: the names of the kinds, their renames and the bet
 *   category that says which kinds place and settle a bet;
 * - `POST /coupon/info` (`markerId`): a coupon's details;
 * - `POST /by/getOldAccountLink` (signed in): the client's history on the old site ([OLD_SITE] with the client id).
 */
class OperationsArea : Area {

    /** One raw operation as the account keeps it (sums in units, time in seconds). */
    class Operation(val id: Long, val kind: String, val markerId: String, val time: Long, val sum: Double)

    fun operations(history: HistoryArea, clientId: Long): List<Operation> =
        history.coupons(clientId).flatMap { coupon ->
            val seq = coupon.regId.toLong() * 2
            listOfNotNull(
                Operation(seq, PLACED, coupon.regId, coupon.regTime, -coupon.sum / 100.0),
                coupon.calcTime?.let { Operation(seq + 1, SETTLED, coupon.regId, it, (coupon.outcome ?: 0L) / 100.0) },
            )
        }.sortedWith(compareByDescending<Operation> { it.time }.thenByDescending { it.id })

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        fun json(op: Operation) = mapOf(
            "id" to op.id, "operationId" to op.kind, "markerId" to op.markerId, "saldoId" to op.id,
            "time" to op.time, "sum" to op.sum, "bonusSum" to 0.0,
        )
        fun page(all: List<Operation>, selected: List<Operation>) = Api.ok(mapOf(
            "operations" to selected.map(::json),
            "balance" to START_BALANCE + all.sumOf { it.sum }, "bonusBalance" to 0.0,
            "isCompleted" to (selected.isEmpty() || all.last() in selected),
        ))

        routes.post("/session/client/lastOperations") { req ->
            val account = account(req) ?: return@post expired()
            val all = operations(server.area(), account.clientId)
            page(all, all.take(req.param("chunkSize")?.toIntOrNull() ?: all.size))
        }
        routes.post("/session/client/prevOperations") { req ->
            val account = account(req) ?: return@post expired()
            val all = operations(server.area(), account.clientId)
            val before = all.indexOfFirst { it.id.toString() == req.param("operationId") }
            page(all, if (before < 0) emptyList() else all.drop(before + 1).take(req.param("chunkSize")?.toIntOrNull() ?: all.size))
        }
        routes.post("/dictionaries/clientOperations") { _ ->
            Api.ok(mapOf("items" to DICTIONARY, "version" to "1", "hasMoreData" to false))
        }
        routes.post("/dictionaries/clientOperationsRenames") { _ ->
            Api.ok(mapOf("items" to RENAMES, "version" to "1", "hasMoreData" to false))
        }
        routes.post("/dictionaries/clientOperationsBetTypes") { _ ->
            Api.ok(mapOf("items" to BET_TYPES, "version" to "1", "hasMoreData" to false))
        }
        routes.post("/by/getOldAccountLink") { req ->
            val account = account(req) ?: return@post expired()
            Api.ok(mapOf("url" to "$OLD_SITE?clientId=${account.clientId}"))
        }
        routes.post("/coupon/info") { req ->
            val account = account(req) ?: return@post expired()
            val coupon = server.area<HistoryArea>().coupons(account.clientId).firstOrNull { it.regId == req.param("markerId") }
                ?: return@post Api.fail(COUPON_NOT_FOUND, "Coupon not found", req.param("markerId"))
            Api.ok(mapOf(
                "header" to mapOf(
                    "betTypeName" to "sport", "regId" to coupon.regId, "currency" to coupon.currency, "checkCode" to "C${coupon.regId}",
                    "sum" to coupon.sum, "regTime" to coupon.regTime, "calcTime" to coupon.calcTime, "outcome" to coupon.outcome,
                    "state" to coupon.state, "bonusAccountSum" to 0, "bonusAccountOutcome" to null,
                    "couponOriginalK" to coupon.coefficient, "couponK" to coupon.coefficient,
                ),
                "body" to mapOf(
                    "kind" to coupon.kind, "bonusBetKind" to null, "system" to null,
                    "bets" to coupon.bets.map { bet ->
                        mapOf(
                            "factorValue" to bet.factorValue, "stakeName" to bet.name, "result" to bet.result, "score" to bet.score,
                            "resultScore" to (bet.score ?: ""), "sportId" to bet.disciplineId, "eventName" to bet.eventName,
                            "eventId" to bet.eventId, "live" to false, "eventStartTime" to bet.eventStartTime, "param" to null, "paramText" to null,
                        )
                    },
                ),
            ))
        }
    }

    companion object {
        const val PLACED = "1"
        const val SETTLED = "2"
        const val START_BALANCE = 1000.0
        const val COUPON_NOT_FOUND = 404
        const val OLD_SITE = "https://old.example/account/history"

        val DICTIONARY: List<Map<String, Any?>> = listOf(
            mapOf("id" to PLACED, "name" to "Bet placed"),
            mapOf("id" to SETTLED, "name" to "Bet settled"),
        )

        /** "Bet placed" is shown as "Bet accepted". */
        val RENAMES: List<Map<String, Any?>> = listOf(
            mapOf("id" to "r$PLACED", "name" to "Bet accepted", "operationKind" to PLACED, "deleted" to false),
        )

        val BET_TYPES: List<Map<String, Any?>> = listOf(
            mapOf(
                "name" to "Sports bets", "betType" to "ORDINARY", "zeroSumConsiderReturned" to false,
                "operations" to mapOf("BET_REGISTERED" to listOf(PLACED), "BET_CALCULATED" to listOf(SETTLED)),
            ),
        )
    }
}
