/*
 * Builds two view models from the app's view-model factory, each in its own Robolectric activity
 * whose intent carries the screen payload. It waits on their LiveData by stepping the paused main
 * looper. The list view model is created and seen to show the answer as unread before the ticket's
 * view model loads that answer. The same list instance is then expected to turn read, which can
 * only come from a second load.
 */
package com.solrerix.app.di

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.commons.payload.TicketsPayload
import com.meldalor.tickets.commons.ui.vo.TicketOperatorMessageVO
import com.meldalor.tickets.commons.ui.vo.TicketVO
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketViewModel
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketsViewModel
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.TicketsArea

/**
 * Reading a ticket's operator answer (TicketVMDelegate marks it read through TicketReadMarker) makes the
 * open tickets list, as TicketsScreenGraph builds it, load again: the ticket no longer shows an unread answer.
 */
@RunWith(AppTestRunner::class)
class TicketReadRefreshTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * The payload goes in as the intent's "payload" extra, and the activity's default creation
     * extras are handed to the provider along with the component's factory layered over the
     * default one.
     */
    private fun <VM : ViewModel> viewModel(payload: android.os.Parcelable, type: Class<VM>): VM {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, Intent().putExtra("payload", payload)).setup().get()
        return ViewModelProvider(activity.viewModelStore, fixture.component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[type]
    }

    /**
     * The observer is never removed, so the LiveData stays active. The main looper advances in 100
     * ms steps until the value passes the test or 20 seconds of wall time pass, and the final
     * assertion fails on a timeout.
     */
    private fun <T> LiveData<T>.await(test: (T) -> Boolean): T {
        observeForever {}
        val deadline = System.currentTimeMillis() + 20_000
        while (value?.let(test) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        return value!!.also { assertEquals(true, test(it)) }
    }

    /**
     * Gives null unless exactly one TicketVO has id tk-1, so a missing ticket matches neither wait
     * below.
     */
    private fun unread(items: List<Any>): Boolean? = items.filterIsInstance<TicketVO>().singleOrNull { it.id == "tk-1" }?.hasUnreadMessages

    @Test
    fun readingTheAnswerRefreshesTheTicketsList() {
        val account = fixture.signIn("readticket@example.com", "pw-7")
        val area = fixture.server.area<TicketsArea>()
        val asked = System.currentTimeMillis() - 60_000
        area.tickets(account.clientId).add(TicketsArea.Ticket("tk-1", "t-deposit", asked).apply {
            messages += TicketsArea.Message("m-c", "Where is my deposit?", fromClient = true, createTime = asked, sent = true, sendTime = asked)
        })
        area.answer(account.clientId, "tk-1", "It has arrived")

        val list = viewModel(TicketsPayload(), TicketsViewModel::class.java)
        // Waited on before the ticket is opened, so the later false cannot come from the list's
        // first load.
        list.tickets.await { unread(it) == true }
        viewModel(TicketPayload("tk-1"), TicketViewModel::class.java).content.await { c -> c.items.any { it is TicketOperatorMessageVO } }
        list.tickets.await { unread(it) == false }
    }
}
