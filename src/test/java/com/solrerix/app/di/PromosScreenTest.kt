package com.solrerix.app.di

import com.meldalor.loyalty.api.ui.data.PromosPayload
import com.meldalor.loyalty.impl.fon.ui.widget.PromoWidget
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.LoyaltyArea

/** The promo list as a ticket's promo field opens it (`PromosPayload` with a picker), from the app's screen table. */
@RunWith(AppTestRunner::class)
class PromosScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun aPickedPromoIsPutIntoTheRuntimeDataForTheField() {
        fixture.server.area<LoyaltyArea>().promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer cashback", listOf("main"),
            welcomeFrames = listOf(mapOf("kind" to "wide", "url" to "https://banners.example/welcome", "params" to "")),
            progressFrames = emptyList(),
        )
        fixture.signIn("promos@example.com", "pw-7")
        // Signed in, as the coordinator hands the session over: the profile and the data versions follow.
        val app = fixture.component.applicationGraph
        app.profileGraph.profileConsumerProvider.get().acceptSessionInfo(app.sessionWatcherProvider.get().sessionInfo)
        app.loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()
        fixture.open(PromosPayload(PromosPayload.Picker("f-promo", "template_field_picked_value")))

        fixture.awaitText("Summer cashback")
        fixture.awaitView("the promo") { views -> views.filterIsInstance<PromoWidget>().firstOrNull() }.performClick()

        val result = fixture.component.applicationGraph.runtimeDataProvider.get()["template_field_picked_value"]
            as PromosPayload.PickResult
        assertEquals(listOf("f-promo", "summer", "Summer cashback"), listOf(result.requestId, result.promoId, result.caption))
    }
}
