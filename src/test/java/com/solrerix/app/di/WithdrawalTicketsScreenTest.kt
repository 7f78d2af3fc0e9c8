/*
 * Builds the withdrawal request view models through the component's view model factory and checks
 * what they publish against tickets stored on the fixture's server. The viewModel helper creates
 * each one in a fresh ComponentActivity, with the screen payload passed as the intent extra
 * "payload". await keeps a LiveData observed and idles the main looper until a condition holds.
 * The list tests check ordering, status filters and the empty state. The single-request tests
 * check the header, the toolbar, closing, and an unknown id. The last two tests open the real
 * screens through the fixture and wait for their texts and views.
 */
package com.solrerix.app.di

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.widget.BalanceWidget
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.data.TicketsProblemStateAction
import com.meldalor.withdrawaltickets.impl.fon.ui.data.WithdrawalFiltersState
import com.meldalor.withdrawaltickets.impl.fon.ui.holder.TicketVO
import com.meldalor.withdrawaltickets.impl.fon.ui.model.WithdrawalFilterItem
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.WithdrawalTicketViewModel
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.WithdrawalTicketsViewModel
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.TicketsArea

/**
 * The withdrawal requests' view models as WithdrawalTicketsScreenGraph registers them, on the stand-in
 * backend's withdrawal catalog: the client's requests listed newest first under a filter bar of their
 * statuses, a status filter keeping its requests, none giving the withdrawal offer; one request's header
 * and toolbar, closing it, an unknown one's error.
 */
@RunWith(AppTestRunner::class)
class WithdrawalTicketsScreenTest {
    /**
     * The fixture owns the server, the component and any opened screens; stop closes it after each
     * test.
     */
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * Each call builds a new activity and so a new ViewModelStore, which gives a fresh view model
     * every time, even for the same type.
     */
    private fun <T : ViewModel> viewModel(type: Class<T>, payload: BaseScreenPayload): T {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, Intent().putExtra("payload", payload)).setup().get()
        // The component's factory sits over the activity's default one, and the activity's default
        // creation extras carry the intent's extras, which is where the "payload" extra reaches
        // the view model.
        return ViewModelProvider(activity.viewModelStore, fixture.component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[type]
    }

    /**
     * The empty observer keeps the LiveData active so it keeps emitting; it is never removed.
     */
    private fun <T> LiveData<T>.await(test: (T) -> Boolean): T {
        observeForever {}
        val deadline = System.currentTimeMillis() + 20_000
        // A null value counts as not ready; the loop polls in 100 ms looper steps for up to 20
        // seconds.
        while (value?.let(test) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        // After a timeout this throws on a null value, or fails the assertion on a value that does
        // not match.
        return value!!.also { assertEquals(true, test(it)) }
    }

    @Test
    fun theClientsRequestsAreListedNewestFirstAndAStatusFilterKeepsItsRequests() {
        val account = fixture.signIn("withdraw@example.com", "pw-7")
        // Seconds since the epoch: ticket 1 was made 3000 s ago, ticket 2 1000 s ago, and the
        // "general" ticket 3 500 s ago.
        val now = System.currentTimeMillis() / 1000
        fixture.server.area<TicketsArea>().supportTickets[account.clientId] = mutableListOf(
            TicketsArea.SupportTicket(1, "withdraw", now - 3_000, "CLOSED"),
            TicketsArea.SupportTicket(2, "withdraw", now - 1_000, "ACTIVE"),
            TicketsArea.SupportTicket(3, "general", now - 500, "ACTIVE"),
        )
        val viewModel = viewModel(WithdrawalTicketsViewModel::class.java, WithdrawalTicketsPayload())

        // The expected result is 2 then 1, newest first, while ticket 3, the "general" one, is not
        // listed even though it is the newest.
        val rows = viewModel.items.await { items -> items.any { it is TicketVO } }.filterIsInstance<TicketVO>()
        assertEquals(listOf(2L to TicketStatus.ACTIVE, 1L to TicketStatus.CLOSED), rows.map { it.id to it.status })
        val filters = (viewModel.filtersState.await { it is WithdrawalFiltersState.Shown } as WithdrawalFiltersState.Shown)
            .items.filterIsInstance<FilterVO>()
        // The filter bar offers All plus one chip for each status present, ACTIVE then CLOSED.
        assertEquals(listOf(WithdrawalFilterItem.All(), WithdrawalFilterItem.ByStatus(TicketStatus.ACTIVE),
            WithdrawalFilterItem.ByStatus(TicketStatus.CLOSED)), filters.map { it.type.payload })

        viewModel.selectFilter(WithdrawalFilterItem.ByStatus(TicketStatus.CLOSED))
        // With the CLOSED filter, only ticket 1 remains.
        assertEquals(listOf(1L), viewModel.items.await { items -> items.filterIsInstance<TicketVO>().size == 1 }
            .filterIsInstance<TicketVO>().map { it.id })
    }

    @Test
    fun withNoRequestsAWithdrawalIsOffered() {
        fixture.signIn("nowithdraw@example.com", "pw-7")
        val viewModel = viewModel(WithdrawalTicketsViewModel::class.java, WithdrawalTicketsPayload())
        // With no tickets, the first item is a problem state whose action offers a withdrawal.
        val empty = viewModel.items.await { items -> items.firstOrNull() is ProblemStateVO }.first() as ProblemStateVO
        assertEquals(TicketsProblemStateAction.ACTION_REQUEST_WITHDRAWAL, empty.action)
        // Read without await, right after the items have settled.
        assertEquals(WithdrawalFiltersState.Hidden, viewModel.filtersState.value)
    }

    @Test
    fun aRequestShowsItsHeaderAndClosingItShowsItClosed() {
        val account = fixture.signIn("onewithdraw@example.com", "pw-7")
        fixture.server.area<TicketsArea>().supportTickets[account.clientId] =
            mutableListOf(TicketsArea.SupportTicket(7, "withdraw", 1_000, "ACTIVE"))
        // The profile learns the client from the session as the host's controllers coordinator hands it over.
        fixture.component.applicationGraph.profileGraph.profileConsumerProvider.get()
            .acceptSessionInfo(fixture.component.applicationGraph.sessionWatcherProvider.get().sessionInfo)
        val viewModel = viewModel(WithdrawalTicketViewModel::class.java, WithdrawalTicketPayload(7))
        // Loading starts only when fetchInfo is called.
        viewModel.fetchInfo(false)
        val header = viewModel.items.await { it.firstOrNull() is TicketHeaderVO }.first() as TicketHeaderVO
        // The server's ACTIVE status shows as IN_PROGRESS, and the header id is the string "7".
        assertEquals("7" to TicketState.IN_PROGRESS, header.id to header.state)
        // Waits until the toolbar state holds a value.
        assertEquals(TicketState.IN_PROGRESS, viewModel.toolbarState.await { it.toNullable() != null }.toNullable()!!.state)

        viewModel.closeTicket()
        // Waits for the header to turn CLOSED, then checks that the server's copy changed too.
        viewModel.items.await { (it.firstOrNull() as? TicketHeaderVO)?.state == TicketState.CLOSED }
        assertEquals(TicketStatus.CLOSED.name, fixture.server.area<TicketsArea>().supportTickets[account.clientId]!!.single().status)

        // Id 8 was never stored, so loading ends in a problem state whose action is a retry.
        val unknown = viewModel(WithdrawalTicketViewModel::class.java, WithdrawalTicketPayload(8)).apply { fetchInfo(false) }
        assertEquals(TicketsProblemStateAction.ACTION_RETRY,
            (unknown.items.await { it.firstOrNull() is ProblemStateVO }.first() as ProblemStateVO).action)
    }

    @Test
    fun theRequestsScreenShowsItsHeaderAndClosesItAfterConfirming() {
        val account = fixture.signIn("screenwithdraw@example.com", "pw-7")
        fixture.server.area<TicketsArea>().supportTickets[account.clientId] =
            mutableListOf(TicketsArea.SupportTicket(9, "withdraw", 1_000, "ACTIVE"))
        fixture.component.applicationGraph.profileGraph.profileConsumerProvider.get()
            .acceptSessionInfo(fixture.component.applicationGraph.sessionWatcherProvider.get().sessionInfo)

        // Opens the real screen, not only its view model.
        fixture.open(WithdrawalTicketPayload(9))
        // The awaitView below picks, as the confirmation, the last button titled "Close request"
        // that is not the header's own close button.
        fixture.awaitText("Request No. 9")
        (fixture.awaitText("Close request") as Button).performClick()
        (fixture.awaitView("confirmation") { views ->
            views.filterIsInstance<Button>().lastOrNull { it.text.toString() == "Close request" && it.id != com.meldalor.tickets.impl.fon.R.id.ticket_header_close_btn }
        }).performClick()
        fixture.awaitText("Closed")
        // The server's status must read CLOSED after the confirmation.
        assertEquals("CLOSED", fixture.server.area<TicketsArea>().supportTickets[account.clientId]!!.single().status)
    }

    @Test
    fun theRequestsListShowsTheClientsRequests() {
        val account = fixture.signIn("listwithdraw@example.com", "pw-7")
        val now = System.currentTimeMillis() / 1000
        fixture.server.area<TicketsArea>().supportTickets[account.clientId] =
            mutableListOf(TicketsArea.SupportTicket(11, "withdraw", now - 100, "PROCESSING"))
        fixture.component.applicationGraph.profileGraph.profileConsumerProvider.get()
            .acceptSessionInfo(fixture.component.applicationGraph.sessionWatcherProvider.get().sessionInfo)

        fixture.open(WithdrawalTicketsPayload())
        fixture.awaitText("In progress")
        fixture.awaitText("Request No. 11")
        // Waits for a BalanceWidget anywhere on the list screen.
        fixture.awaitView("the balance") { views -> views.filterIsInstance<BalanceWidget>().firstOrNull() }
    }
}
