package stub.server

/**
 * Currency rates `GET /account/api/v3/currency/ratesToRub` (`lang`): how many roubles one unit of
 * each currency is worth, with the decimals its sums are cut to. The table lives in memory and
 * tests may change it through [rates].
 */
class CurrencyArea : Area {
    class Rate(val rate: Double, val scale: Int)

    val rates: MutableMap<String, Rate> = linkedMapOf(
        "RUB" to Rate(1.0, 2),
        "USD" to Rate(90.0, 2),
        "EUR" to Rate(100.0, 2),
        "KZT" to Rate(0.2, 2),
        "BYN" to Rate(28.0, 2),
    )

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/account/api/v3/currency/ratesToRub") {
            Response.json(rates.mapValues { (_, it) -> mapOf("rate" to it.rate, "scale" to it.scale) })
        }
    }
}
