package com.solrerix.app.di

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.data.SessionLimitKind
import com.meldalor.core.client.api.domain.data.SessionLimitShort
import com.meldalor.core.ui.view.fragment.ModalContainerFragment
import com.meldalor.responsiblegaming.api.ui.data.SessionLimitsPayload
import com.meldalor.timepicker.impl.fon.ui.view.TimePickerFragment
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The session limits screen as the app wires it (ResponsibleGamingGraph, the screen table, the
 * router): the signed-in client's playing time limits from the stand-in backend (ClientArea) on its
 * switches; a switch opens the time picker, the time picked on it comes back as the picker closes
 * and, once confirmed, is the new daily limit.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1000dp")
class SessionLimitsScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun showsTheLimitsAndSetsThePickedTimeOnceConfirmed() {
        fixture.signIn("limits@example.com", "secret-1")
        val client = fixture.component.applicationGraph.profileGraph.clientControllerProvider.get()
        assertTrue(client.setSessionLimits(listOf(SessionLimitShort(SessionLimitKind.WEEKLY, TimeUnit.HOURS.toMillis(5))))
            .blockingGet() is FallibleInstance.Success)
        fixture.router().openScreen(SessionLimitsPayload())
        fixture.awaitText("5 h")

        fixture.awaitView("daily switch") { views -> views.firstOrNull { it.id == com.meldalor.responsiblegaming.commons.fon.R.id.daily_sb } }
            .performClick()
        // The router opens the picker (a modal dialog by default) in a modal container.
        fun picker() = fixture.activity.supportFragmentManager.fragments.filterIsInstance<ModalContainerFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<TimePickerFragment>().singleOrNull()
        fixture.awaitView("time picker") { picker()?.view }
        val picker = picker()!!
        picker.viewModel.timeChanged(2, 30)
        picker.toolbar!!.menu.performIdentifierAction(com.meldalor.timepicker.impl.fon.R.id.m_time_picker_submit, 0)

        fixture.awaitText("Confirm").performClick()
        fixture.awaitText("2 h 30 min")
        val daily = (client.getSessionLimits().blockingGet() as FallibleInstance.Success).instance
            .single { it.kind == SessionLimitKind.DAILY }
        assertEquals(TimeUnit.MINUTES.toMillis(150), daily.totalDurationMillis)
    }
}
