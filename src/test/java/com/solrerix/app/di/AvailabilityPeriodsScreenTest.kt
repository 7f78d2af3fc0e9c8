package com.solrerix.app.di

import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsPayload
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.WeekDaySetting
import com.solrerix.app.AppTestRunner
import java.time.DayOfWeek
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The availability periods screen as the app wires it: the screen table makes
 * AvailabilityPeriodsFragment for [AvailabilityPeriodsPayload], AvailabilityPeriodsGraph injects it
 * and makes its view model, which reads the signed-in client's periods from the stand-in backend
 * (ClientArea): the first periods hold at once, a change to them waits as the next schedule.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1000dp")
class AvailabilityPeriodsScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun showsTheCurrentPeriodsAndTheChangeWaitingAsTheNextSchedule() {
        fixture.signIn("periods@example.com", "secret-1")
        val client = fixture.component.applicationGraph.profileGraph.clientControllerProvider.get()
        fun set(start: Int, finish: Int) = assertTrue(client.setAvailablePeriods(listOf(
            AvailablePeriod("1", listOf(WeekDaySetting(DayOfWeek.MONDAY, true)), start, finish),
        )).blockingGet() is FallibleInstance.Success)
        set(600, 1080)
        set(540, 1200)

        fixture.open(AvailabilityPeriodsPayload())

        fixture.awaitText("Next schedule")
        val shown = fixture.texts()
        val order = listOf("Current schedule", "10:00–18:00", "Next schedule", "09:00–20:00").map(shown::indexOf)
        assertTrue(shown.toString(), order.none { it < 0 } && order == order.sorted())
    }

    @Test
    fun withoutPeriodsOffersToAddASchedule() {
        fixture.signIn("noperiods@example.com", "secret-1")

        fixture.open(AvailabilityPeriodsPayload())

        fixture.awaitText("Add schedule")
        assertTrue(fixture.texts().toString(), "No schedule" in fixture.texts())
    }
}
