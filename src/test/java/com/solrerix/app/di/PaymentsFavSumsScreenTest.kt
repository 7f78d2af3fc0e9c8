package com.solrerix.app.di

import com.meldalor.core.widget.inputlayout.edittext.MonetaryInputEditText
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.R
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The favourite sums settings sheet as the deposit form's "set up" button opens it
 * (`PaymentsFavSumsPayload` on the app's router), for a client signed in at the stand-in backend:
 * a sum entered is saved to the client's profile settings and the sheet closes.
 */
@RunWith(AppTestRunner::class)
class PaymentsFavSumsScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun aSumEnteredIsSavedToTheProfileSettings() {
        val account = fixture.signIn("favsums@example.com", "pw-8")
        ProcessAccess.handSessionToProfile(fixture.component)
        fixture.router().openScreen(PaymentsFavSumsPayload(PaymentsFavSumsPayload.Type.DEPOSIT))

        fixture.awaitView("the add button") { views -> views.firstOrNull { it.id == R.id.add_button } }.performClick()
        val sum = fixture.awaitView("a sum's field") { views -> views.filterIsInstance<MonetaryInputEditText>().firstOrNull() }
        (sum as MonetaryInputEditText).setText("250")
        fixture.awaitView("the save button") { views -> views.firstOrNull { it.id == R.id.save_button } }.performClick()

        @Suppress("UNCHECKED_CAST")
        val common = { account.profile["commonSettings"] as Map<String, Any?>? }
        fixture.awaitView("the saved sums") { views -> views.firstOrNull().takeIf { common()?.get("favoriteDepositSum") != null } }
        // Sent in hundredths.
        assertEquals(listOf(25000.0), (common()!!["favoriteDepositSum"] as List<*>).map { (it as Number).toDouble() })
        assertFalse(fixture.allViews().any { it.id == R.id.save_button && it.isShown })
    }
}
