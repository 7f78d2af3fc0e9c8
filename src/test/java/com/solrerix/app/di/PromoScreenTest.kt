package com.solrerix.app.di

import android.widget.TextView
import com.meldalor.promo.api.ui.data.PromoPayload
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ContentArea

/** The promo page as the side menu's promo item opens it (`PromoPayload` on the app's router): the CMS page's rows. */
@RunWith(AppTestRunner::class)
class PromoScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun thePromoPageShowsTheCmsPromoPage() {
        fixture.server.area<ContentArea>().put("Content.UserPage", "promo", mapOf("body" to "Double odds on **Sundays**"))
        fixture.router().openScreen(PromoPayload())

        fixture.awaitView("the promo page's text") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.toString().startsWith("Double odds on") }
        }
    }
}
