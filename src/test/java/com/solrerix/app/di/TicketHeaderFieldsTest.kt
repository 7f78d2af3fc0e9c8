package com.solrerix.app.di

import com.meldalor.core.commons.payload.TicketPayload
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.TicketsArea

/**
 * A ticket's fields as rows of its screen's header (`TicketHeaderWidget` with the `HeaderField*` models). The
 * stand-in's bet topic is used: the app keeps the topics it loaded once, so topics added here could be missing.
 */
@RunWith(AppTestRunner::class)
class TicketHeaderFieldsTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun theHeaderShowsTheTicketsBetField() {
        val account = fixture.signIn("fields@example.com", "pw-7")
        val asked = System.currentTimeMillis() - 60_000
        fixture.server.area<TicketsArea>().tickets(account.clientId).add(TicketsArea.Ticket("tk-2", "t-bet", asked).apply {
            state = "inProgress"
            fields = listOf(mapOf("fieldId" to "f-bet", "couponId" to "777001"))
        })

        fixture.open(TicketPayload("tk-2"))
        fixture.awaitText("Coupon 777001")
        fixture.awaitText("Bet")
    }
}
