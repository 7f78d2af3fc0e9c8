package com.solrerix.app.di

import com.meldalor.core.commons.payload.TicketPayload
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.TicketsArea

/** A ticket's fields as rows of its screen's header (`TicketHeaderWidget` with the `HeaderField*` models). */
@RunWith(AppTestRunner::class)
class TicketHeaderFieldsTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun theHeaderShowsTheTicketsBetTextAndDateFields() {
        val account = fixture.signIn("fields@example.com", "pw-7")
        val area = fixture.server.area<TicketsArea>()
        fun field(id: String, kind: String, caption: String) =
            mapOf("fieldId" to id, "valueKind" to kind, "caption" to caption, "isOptional" to true, "description" to "")
        area.templates += TicketsArea.Group(
            "g-other", null, "Other", 2,
            templates = listOf(
                TicketsArea.Template(
                    "t-other", "other", "Something else", 6,
                    fields = listOf(field("f-bet", "1", "Bet"), field("f-text", "4", "Details"), field("f-time", "6", "When")),
                ),
            ),
        )
        val asked = System.currentTimeMillis() - 60_000
        area.tickets(account.clientId).add(TicketsArea.Ticket("tk-2", "t-other", asked).apply {
            state = "inProgress"
            fields = listOf(
                mapOf("fieldId" to "f-bet", "couponId" to "777001"),
                mapOf("fieldId" to "f-text", "additionalInfo" to "Paid by card"),
                mapOf("fieldId" to "f-time", "timeValue" to asked.toString()),
            )
        })

        fixture.open(TicketPayload("tk-2"))
        fixture.awaitText("Coupon 777001")
        fixture.awaitText("Details")
        fixture.awaitText("Paid by card")
        fixture.awaitText("When")
    }
}
