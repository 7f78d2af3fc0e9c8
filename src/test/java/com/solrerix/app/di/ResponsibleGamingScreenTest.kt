package com.solrerix.app.di

import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.ClientArea

/**
 * The responsible gaming hub as the drawer opens it (its payload in the screen table,
 * ResponsibleGamingGraph): a self-exclusion period picked and confirmed twice is sent to the
 * stand-in backend, and the success message follows.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1000dp")
class ResponsibleGamingScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun aConfirmedSelfExclusionPeriodIsSent() {
        val account = fixture.signIn("exclude@example.com", "secret-1")
        fixture.open(ResponsibleGamingPayload())

        fixture.awaitText("Self-exclusion").performClick()
        fixture.awaitText("1 year").performClick()
        fixture.awaitText("Confirm").performClick()
        fixture.awaitView("confirmation") { views ->
            views.filterIsInstance<android.widget.TextView>().firstOrNull { it.text.startsWith("You will be excluded for 1 year") }
        }
        fixture.awaitText("Confirm").performClick()

        fixture.awaitText("You are excluded. You will be signed out now.")
        assertEquals("1year", fixture.server.area<ClientArea>().selfExclusions[account.clientId])
    }
}
