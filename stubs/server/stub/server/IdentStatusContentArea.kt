package stub.server

/**
 * The verification statuses' descriptions of the CMS (class "Content.IdentificationStatus", one
 * entry per status alias: its name, short and full descriptions, info text and order), put into
 * [ContentArea], which answers the app's content requests for them. [describe] puts or replaces a
 * status's entry at a new content version.
 */
class IdentStatusContentArea : Area {
    private lateinit var content: ContentArea

    override fun register(server: StubServer, routes: Routes) {
        content = server.area<ContentArea>()
        describe("no-ident", "Not verified", "Verify your identity to bet and withdraw.", 1)
        describe("initialNotFullPassportData", "Initial verification", "Add your passport details to go on.", 2)
        describe("initial", "Simple verification", "Deposits and bets within the limits of a simple verification.", 3)
        describe("medium", "Remote verification", "Bets and payments within the limits of a remote verification.", 4)
        describe("basic", "Full verification", "Everything is open to you.", 5)
    }

    fun describe(alias: String, name: String, description: String, sortOrder: Int) {
        content.put(CLASS_NAME, alias, mapOf(
            "name" to name,
            "shortDescription" to name,
            "description" to description,
            "infoText" to description,
            "sortOrder" to sortOrder,
        ))
    }

    companion object {
        const val CLASS_NAME = "Content.IdentificationStatus"
    }
}
