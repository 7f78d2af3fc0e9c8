package com.solrerix.app.di

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.meldalor.core.widget.inputlayout.edittext.MonetaryInputEditText
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.R
import com.meldalor.responsiblegaming.commons.fon.ui.view.DepositLimitsFragment
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The deposit limits screen as the app wires it (ResponsibleGamingGraph, the screen table, the
 * stand-in backend's ClientArea): a limit switched on, typed and confirmed is saved and shown as
 * the limit in force; a weekly limit under the daily one is refused before anything is sent.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1000dp")
class DepositLimitsScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    private fun setLimit(switchId: Int, inputId: Int, amount: String) {
        val switch = fixture.awaitView("limit switch") { views -> views.firstOrNull { it.id == switchId } } as SwitchCompat
        // Turned on again, as a user would, should the screen's loaded limits have turned it off meanwhile.
        (fixture.awaitView("limit input") { views -> switch.isChecked = true; views.firstOrNull { it.id == inputId } } as MonetaryInputEditText)
            .setText(amount)
    }

    private fun save() {
        (fixture.awaitView("save") { views -> views.firstOrNull { it.id == R.id.submit_btn } } as Button).performClick()
        fixture.awaitView("confirmation") { views ->
            views.filterIsInstance<TextView>().lastOrNull { it.text.toString() == "Save" && it.id != R.id.submit_btn }
        }.performClick()
    }

    @Test
    fun aConfirmedLimitIsSavedAndShownInForce() {
        fixture.signIn("deposits@example.com", "secret-1")
        fixture.open(DepositLimitsPayload())

        setLimit(R.id.limit_1_day_switch, R.id.limit_1_day_et, "100")
        save()

        fixture.awaitView("daily limit in force") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.startsWith("Daily limit: ") && it.text.contains("100") }
        }
    }

    @Test
    fun aWeeklyLimitUnderTheDailyOneIsRefused() {
        fixture.signIn("weekly@example.com", "secret-1")
        fixture.open(DepositLimitsPayload())

        setLimit(R.id.limit_1_day_switch, R.id.limit_1_day_et, "100")
        setLimit(R.id.limit_7_days_switch, R.id.limit_7_days_et, "50")
        save()

        fixture.awaitView("refusal") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.startsWith("The weekly") }
        }
        assertTrue(fixture.texts().none { it.startsWith("Daily limit: ") })
    }

    @Test
    fun backOnTheMandatoryScreenBeforeItsLimitsLoadShowsTheInfoDialog() {
        fixture.signIn("early@example.com", "secret-1")
        val screen = fixture.open(DepositLimitsPayload(isMandatory = true)).supportFragmentManager.fragments
            .filterIsInstance<DepositLimitsFragment>().single()
        // Pressed before the main looper has delivered the loaded limits.
        assertTrue(screen.handleBackPressed())
        fixture.awaitText("Sign out")
    }
}
