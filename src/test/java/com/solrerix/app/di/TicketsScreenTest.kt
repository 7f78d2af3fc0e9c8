/*
 * Each test signs a client in through V2ScreensFixture, seeds that client's data in the stub
 * server's areas, then commits TicketsFragment into the fixture's host container and waits for the
 * expected texts or views. JUnit makes a new instance for each test, so each test gets its own
 * fixture, and the fixture is closed after every test. Views are found by type, id or shown text,
 * never by position. awaitView takes a label and a lambda that picks a view from the current views
 * or gives null.
 */
package com.solrerix.app.di

import com.meldalor.core.commons.payload.TicketsPayload
import android.widget.TextView
import com.meldalor.tickets.impl.fon.R
import com.meldalor.tickets.impl.fon.ui.view.TicketsFragment
import com.meldalor.tickets.impl.fon.ui.widget.TicketFilterWidget
import com.meldalor.tickets.impl.fon.ui.widget.TicketWidget
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ContentArea
import stub.server.TicketsArea

/**
 * The support tickets list as the support section hosts it (`TicketsFragment.instantiate(TicketsPayload())`),
 * its view model from TicketsScreenGraph, on the stand-in backend's tickets: the client's tickets with their
 * topics, a filter chip per state they are in, a chip keeping its tickets; none gives the empty state.
 */
@RunWith(AppTestRunner::class)
class TicketsScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * commitNow runs the transaction synchronously, so the fragment's views exist before the waits
     * that follow begin.
     */
    private fun openTickets() {
        fixture.activity.supportFragmentManager.beginTransaction()
            .replace(V2ScreensFixture.HostActivity.CONTAINER, TicketsFragment.instantiate(TicketsPayload()))
            .commitNow()
    }

    @Test
    fun theClientsTicketsAreListedAndAStateFilterKeepsItsTickets() {
        // Tickets are stored under the signed-in account's clientId, so sign-in has to come before
        // they are added.
        val account = fixture.signIn("tickets@example.com", "pw-7")
        val area = fixture.server.area<TicketsArea>()
        area.tickets(account.clientId).apply {
            // Only tk-a is set to closed; tk-b keeps the state a new Ticket starts with, which the
            // Closed filter must drop.
            add(TicketsArea.Ticket("tk-a", "t-deposit", 1_000).apply { state = "closed" })
            add(TicketsArea.Ticket("tk-b", "t-bet", 2_000))
        }
        openTickets()
        fixture.awaitText("My deposit has not arrived")
        fixture.awaitText("A question about a bet")

        // A chip is taken as Closed only when a TextView in its own subtree reads exactly Closed;
        // fixture.views(chip) walks that chip alone.
        fixture.awaitView("the Closed chip") { views ->
            views.filterIsInstance<TicketFilterWidget>().firstOrNull { chip -> fixture.views(chip).any { (it as? TextView)?.text == "Closed" } }
        }.performClick()
        // A TicketWidget must still be listed while the bet topic's text is gone, so the filter
        // has been applied and the list has not simply emptied.
        fixture.awaitView("the list without the draft") { views ->
            views.firstOrNull { it is TicketWidget }?.takeIf { "A question about a bet" !in fixture.texts() }
        }
        assertEquals(true, "My deposit has not arrived" in fixture.texts())
    }

    @Test
    fun aSupportAlertPadsTheListDownToBelowIt() {
        fixture.signIn("alert@example.com", "pw-7")
        // The alert setting is stored as published and actual, then Content.Setting is fetched and
        // blockingAwait blocks until it is, so the content is present before the fragment opens.
        fixture.server.area<ContentArea>().put("Content.Setting", "supportAlert",
            mapOf("value" to "Support answers from 9 to 18", "published" to true, "actual" to true))
        fixture.component.applicationGraph.splashGraph.contentRepository().prepare("Content.Setting").blockingAwait()
        openTickets()
        val alert = fixture.awaitView("the support alert") { views -> views.firstOrNull { it.id == R.id.support_alert_widget } }
        // The height check matters: an alert not yet laid out has height 0, which would match a
        // list that has no padding at all.
        fixture.awaitView("the list padded below the alert") { views ->
            views.firstOrNull { it.id == R.id.tickets_rcv }?.takeIf { alert.height > 0 && it.paddingTop == alert.height }
        }
    }

    @Test
    fun withNoTicketsANewRequestIsOffered() {
        fixture.signIn("notickets@example.com", "pw-7")
        openTickets()
        fixture.awaitText("You have no requests yet")
        fixture.awaitText("New request")
        // No tickets were added for this account, so the empty state shows with no All filter
        // text.
        assertFalse(fixture.texts().contains("All"))
    }
}
