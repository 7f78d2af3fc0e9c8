package com.solrerix.app.di

import android.widget.EditText
import android.widget.TextView
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.BonusesArea
import stub.server.LoyaltyArea

/**
 * The bonuses screen V2 as the app opens it: the screen registered for its payload makes
 * BonusesFragment, injected through its Hilt_ base from the app's BonusesFragmentGraph, whose view
 * model (the app's BonusesScreenGraph) lists the signed-in client's rewards from the stand-in
 * backend; a promo code entered on its promo code page is activated at the backend.
 */
@RunWith(AppTestRunner::class)
class BonusesFragmentTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun theScreenShowsTheClientsRewardsAndAPromoCodeEnteredOnItReachesTheBackend() {
        val account = fixture.signIn("bea@example.com", "pw-5")
        val state = fixture.server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport")
        val loyalty = fixture.server.area<LoyaltyArea>()
        loyalty.promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)

        fixture.open(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))
        fixture.awaitText("500 for sport")

        fixture.open(BonusesPayloadV2(pageType = BonusesPageType.PROMO_CODE, promoCode = "GIFT5"))
        fixture.awaitView("promo code GIFT5") { views -> views.filterIsInstance<EditText>().firstOrNull { it.text.toString() == "GIFT5" } }
        fixture.allViews().filterIsInstance<TextView>().single { it.isShown && it.text.toString() == "Submit" }.performClick()
        fixture.awaitView("used promo code") { views -> views.firstOrNull().takeIf { "GIFT5" in loyalty.state(account.clientId).usedPromoCodes } }
        assertEquals(setOf("GIFT5"), loyalty.state(account.clientId).usedPromoCodes)
    }
}
