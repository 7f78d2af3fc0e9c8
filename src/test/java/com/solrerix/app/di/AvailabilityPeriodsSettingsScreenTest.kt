/*
 * Drives the settings screen through V2ScreensFixture: a client signs in, the screen opens, and
 * times are set through the real TimePickerDialog. The periods the client controller returns are
 * then compared with what was picked.
 */
package com.solrerix.app.di

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsSettingsPayload
import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.app.AppTestRunner
import com.solrerix.feature.availabilityperiods.impl.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The availability periods settings screen as the app wires it (AvailabilityPeriodsGraph, the
 * screen table, the stand-in backend's ClientArea): a period whose end is before its start shows
 * the error and can't be saved; once mended it is confirmed and saved as the client's periods.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1000dp")
class AvailabilityPeriodsSettingsScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * Opens the picker behind the given time view and confirms hour:minute in it. The dialog shown
     * before the click is remembered, so the wait ends only on a new, showing TimePickerDialog and
     * not on one left over from an earlier pick.
     */
    private fun pickTime(timeViewId: Int, hour: Int, minute: Int) {
        val before = ShadowDialog.getLatestDialog()
        fixture.awaitView("time") { views -> views.firstOrNull { it.id == timeViewId } }.performClick()
        fixture.awaitView("time picker") {
            (ShadowDialog.getLatestDialog() as? TimePickerDialog)?.takeIf { it !== before && it.isShowing }?.window?.decorView
        }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // Calling updateTime and then pressing the positive button hands the time to the
            // screen as if the user had set it.
            updateTime(hour, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    private fun saveButton() = fixture.awaitView("save") { views -> views.firstOrNull { it.id == R.id.save_b } } as Button

    @Test
    fun aWrongSpanIsRefusedAndAMendedOneIsSaved() {
        fixture.signIn("hours@example.com", "secret-1")
        fixture.open(AvailabilityPeriodsSettingsPayload())

        // A start of 18:00 with a finish of 09:00 puts the end before the start, so the error text
        // appears and save stays disabled.
        pickTime(R.id.start_time_tv, 18, 0)
        pickTime(R.id.finish_time_tv, 9, 0)
        fixture.awaitText("The start must be before the end.")
        assertFalse(saveButton().isEnabled)

        // Moving the start to 08:30 makes the span valid again. The wait below ends only once save
        // is enabled.
        pickTime(R.id.start_time_tv, 8, 30)
        fixture.awaitView("save enabled") { views -> views.firstOrNull { it.id == R.id.save_b && it.isEnabled } }.performClick()
        // The last TextView reading "Confirm" is the one tapped.
        fixture.awaitView("confirmation") { views ->
            views.filterIsInstance<TextView>().lastOrNull { it.text.toString() == "Confirm" }
        }.performClick()

        fixture.awaitText("Playing hours saved")
        val saved = fixture.component.applicationGraph.profileGraph.clientControllerProvider.get()
            .getAvailablePeriods().blockingGet() as FallibleInstance.Success
        val period = saved.instance.currentPeriods.single()
        // Times are minutes since midnight: 08:30 is 8×60+30 = 510 and 09:00 is 540.
        assertEquals(510 to 540, period.startTimeMinutes to period.finishTimeMinutes)
        // No day was toggled on the screen, so every day of the saved period is expected to be
        // active.
        assertTrue(period.days.all { it.isActive })
    }
}
