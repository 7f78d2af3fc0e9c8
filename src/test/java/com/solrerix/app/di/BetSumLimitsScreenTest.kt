/*
 * Drives the bet-sum limits screen through V2ScreensFixture: each test signs in its own account,
 * opens the screen by its payload, sets limits with setLimit and then calls save. The fixture
 * finds views by polling, so every step waits for its view instead of assuming the layout is
 * ready. save must come after the limits are set; it clicks the submit button, then the
 * confirmation's "Save" text. The result is read back from the texts on screen.
 */
package com.solrerix.app.di

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.meldalor.core.widget.inputlayout.edittext.MonetaryInputEditText
import com.meldalor.responsiblegaming.api.ui.data.BetSumLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.R
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The bet-sum limits screen as the app wires it (ResponsibleGamingGraph, the screen table, the
 * stand-in backend's ClientArea): a single-bet limit switched on, typed and confirmed is saved and
 * shown in force; a daily limit under the single-bet one is refused before anything is sent.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1000dp")
class BetSumLimitsScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own fixture, which stop
     * closes afterwards.
     */
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * Turns the limit's switch on before typing the amount; a cast fails the test if the view with
     * that id has another type.
     */
    private fun setLimit(switchId: Int, inputId: Int, amount: String) {
        (fixture.awaitView("limit switch") { views -> views.firstOrNull { it.id == switchId } } as SwitchCompat).isChecked = true
        (fixture.awaitView("limit input") { views -> views.firstOrNull { it.id == inputId } } as MonetaryInputEditText).setText(amount)
    }

    private fun save() {
        (fixture.awaitView("save") { views -> views.firstOrNull { it.id == R.id.submit_btn } } as Button).performClick()
        // The submit button's own label can also read "Save", so the confirmation's button is the
        // last "Save" text whose id is not the submit button's.
        fixture.awaitView("confirmation") { views ->
            views.filterIsInstance<TextView>().lastOrNull { it.text.toString() == "Save" && it.id != R.id.submit_btn }
        }.performClick()
    }

    @Test
    fun aConfirmedSingleBetLimitIsSavedAndShownInForce() {
        fixture.signIn("betsum@example.com", "secret-1")
        fixture.open(BetSumLimitsPayload())

        setLimit(R.id.limit_1_bet_switch, R.id.limit_1_bet_et, "50")
        save()

        // Matching by prefix and by the substring "50" still passes if the amount is formatted
        // with decimals or a currency.
        fixture.awaitView("single bet limit in force") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.startsWith("Single bet limit: ") && it.text.contains("50") }
        }
    }

    @Test
    fun aDailyLimitUnderTheSingleBetOneIsRefused() {
        fixture.signIn("betsumdaily@example.com", "secret-1")
        fixture.open(BetSumLimitsPayload())

        setLimit(R.id.limit_1_bet_switch, R.id.limit_1_bet_et, "100")
        // A daily limit of 50 under a single-bet limit of 100 is the pair the screen must reject.
        setLimit(R.id.limit_1_day_switch, R.id.limit_1_day_et, "50")
        save()

        fixture.awaitText("The daily bet limit can't be lower than the single bet one.")
        // No "Single bet limit: " text on screen means no limit was shown in force after the
        // refusal.
        assertTrue(fixture.texts().none { it.startsWith("Single bet limit: ") })
    }
}
