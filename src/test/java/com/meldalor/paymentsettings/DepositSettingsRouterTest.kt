/*
 * Robolectric tests that feed DepositSettingsRoutingEvent values into a DepositSettingsRouter and
 * check which action lists it publishes. An observer attached in init records every published
 * list, including the one present before any event is sent. send returns the single list a given
 * event added, or null when the event published nothing. Together the tests cover the router's
 * state: which screen is on top, and whether the flow has been left.
 */
package com.meldalor.paymentsettings

import android.content.Context
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRouter
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction.DismissDialog
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction.OpenNewCardWalletScreen
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction.OpenSettingsScreen
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction.PopBackStackExternally
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction.PopBackStackInternally
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The saved-cards settings flow is driven by its router: settings first, then the new-card screen,
 * dialogs over it, and back out step by step.
 */
@RunWith(RobolectricTestRunner::class)
class DepositSettingsRouterTest {

    private val router = DepositSettingsRouter()
    /**
     * Each element is one publication, kept whole, so an event that emits several actions shows up
     * as one list.
     */
    private val published = mutableListOf<List<DepositSettingsRoutingAction>>()

    init {
        // Attached before any test body runs, so the list the router publishes without any event
        // is caught too.
        router.depositSettingsRoutingActions.observeForever { published += it.actions }
    }

    /**
     * A dialog creator whose content is never built; the router only passes it along, which the
     * test checks by identity.
     */
    private val deleteCardDialog = object : IDialogContentCreator<IDialogContentView> {
        override fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): IDialogContentView =
            error("not shown here")

        override fun onContentUpdated(dialog: IDialog) = Unit
    }

    /**
     * Counting publications before the event means only the new ones are returned. singleOrNull
     * gives null both for none and for more than one, so an event that published twice would also
     * read as null.
     */
    private fun send(event: DepositSettingsRoutingEvent): List<DepositSettingsRoutingAction>? {
        val before = published.size
        router.acceptRoutingEvent(event)
        return published.drop(before).singleOrNull()
    }

    @Test
    fun settingsOpenFirstThenNewCardScreenAndBackOut() {
        // The router opens the settings screen as soon as it exists.
        assertEquals(listOf(listOf(OpenSettingsScreen)), published)

        // From the settings screen, ShowNewCardWalletScreen opens the new-card screen. The first
        // GoBack then pops inside the flow and the second leaves it.
        assertEquals(listOf(OpenNewCardWalletScreen), send(DepositSettingsRoutingEvent.ShowNewCardWalletScreen))
        assertEquals(listOf(PopBackStackInternally), send(DepositSettingsRoutingEvent.GoBack))
        assertEquals(listOf(PopBackStackExternally), send(DepositSettingsRoutingEvent.GoBack))
        // Once out, only reopening the settings does anything.
        assertEquals(null, send(DepositSettingsRoutingEvent.GoBack))
        // After leaving, ShowSettingsScreen reopens the settings with the same action the router
        // published at the start.
        assertEquals(listOf(OpenSettingsScreen), send(DepositSettingsRoutingEvent.ShowSettingsScreen))
    }

    @Test
    fun dialogsAreShownOnlyOverTheNewCardScreen() {
        // On the settings screen the dialog events are dropped.
        assertEquals(null, send(DepositSettingsRoutingEvent.ShowDialog(deleteCardDialog, terminateOnCancel = true)))
        // DismissDialog is dropped too while only the settings screen is shown.
        assertEquals(null, send(DepositSettingsRoutingEvent.DismissDialog))

        send(DepositSettingsRoutingEvent.ShowNewCardWalletScreen)
        // The not-null assertion fails the test if nothing is published over the new-card screen.
        val shown = send(DepositSettingsRoutingEvent.ShowDialog(deleteCardDialog, terminateOnCancel = true))!!.single()
        assertTrue(shown is DepositSettingsRoutingAction.ShowDialog)
        assertSame(deleteCardDialog, (shown as DepositSettingsRoutingAction.ShowDialog).dialogCreator)
        // terminateOnCancel is carried over from the event unchanged.
        assertTrue(shown.terminateOnCancel)
        assertEquals(listOf(DismissDialog), send(DepositSettingsRoutingEvent.DismissDialog))
        // A dialog leaves the screen where it is: back still returns to the settings.
        assertEquals(listOf(PopBackStackInternally), send(DepositSettingsRoutingEvent.GoBack))
        // The settings screen itself is never opened twice.
        assertEquals(null, send(DepositSettingsRoutingEvent.ShowSettingsScreen))
    }
}
