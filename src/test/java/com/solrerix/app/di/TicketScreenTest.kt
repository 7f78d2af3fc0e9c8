/*
 * Each test starts from ticketWithAnswer's in-progress ticket, a sent client question followed by
 * an operator answer, and checks one of two things. It either checks a TicketViewModel built
 * through the app's view-model factory in a Robolectric activity or the real screen opened by the
 * fixture. View-model waits step the paused main looper; screen waits go through the fixture's
 * view and text lookups. Results are checked on the emitted items and on what TicketsArea stored
 * for the ticket.
 */
package com.solrerix.app.di

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.core.support.impl.fon.ui.widget.NewMessageWidget
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.tickets.commons.ui.vo.TicketMessageContentVO
import com.meldalor.tickets.commons.ui.vo.TicketOperatorMessageVO
import com.meldalor.tickets.commons.ui.vo.TicketUserMessageVO
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketViewModel
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.TicketsArea

/**
 * One support ticket (`TicketPayload`, as the tickets list opens a ticket): its screen from the app's screen
 * table, and its view model as TicketsScreenGraph registers it, on the stand-in backend's tickets: the header and
 * the conversation, the operator's answer read; a message sent from the input reaching the ticket; an unknown
 * ticket's retry.
 */
@RunWith(AppTestRunner::class)
class TicketScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * The payload travels as the intent's "payload" extra; the provider gets the component's
     * factory layered over the activity's default one, plus the activity's default creation
     * extras.
     */
    private fun viewModel(payload: TicketPayload): TicketViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, Intent().putExtra("payload", payload)).setup().get()
        return ViewModelProvider(activity.viewModelStore, fixture.component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[TicketViewModel::class.java]
    }

    /**
     * The never-removed observer keeps the LiveData active while the main looper advances in 100
     * ms steps, for up to 20 seconds; a value still failing the test then fails the assertion.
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
     * Keeps items of the given class and reads each one's text. Anything not a TicketUserMessageVO
     * is cast to TicketOperatorMessageVO, and the content must be plain text, otherwise a cast
     * throws and the test fails.
     */
    private fun texts(items: List<Any>, type: Class<*>): List<String> = items.filter(type::isInstance).map {
        val content = (it as? TicketUserMessageVO)?.content ?: (it as TicketOperatorMessageVO).content
        (content as TicketMessageContentVO.PlainText).text
    }

    /**
     * The question is timed a minute back and stored as sent, then TicketsArea adds the operator's
     * answer after it. The area and client id are returned so the tests can check what the backend
     * holds.
     */
    private fun ticketWithAnswer(): Pair<TicketsArea, Long> {
        val account = fixture.signIn("ticket@example.com", "pw-7")
        val area = fixture.server.area<TicketsArea>()
        val asked = System.currentTimeMillis() - 60_000
        area.tickets(account.clientId).add(TicketsArea.Ticket("tk-1", "t-deposit", asked).apply {
            state = "inProgress"
            messages += TicketsArea.Message("m-c", "Where is my deposit?", fromClient = true, createTime = asked, sent = true, sendTime = asked)
        })
        area.answer(account.clientId, "tk-1", "It has arrived")
        return area to account.clientId
    }

    @Test
    fun aTicketShowsItsConversationAndReadsTheOperatorsAnswer() {
        val (area, clientId) = ticketWithAnswer()
        // Waiting for an operator message, not just any emission, means the whole conversation is
        // in the content before the checks.
        val content = viewModel(TicketPayload("tk-1")).content.await { c -> c.items.any { it is TicketOperatorMessageVO } }
        // The header is expected as the first item, ahead of the messages.
        assertEquals("tk-1", (content.items.first() as TicketHeaderVO).id)
        assertEquals(listOf("Where is my deposit?"), texts(content.items, TicketUserMessageVO::class.java))
        assertEquals(listOf("It has arrived"), texts(content.items, TicketOperatorMessageVO::class.java))
        // Loading the ticket marks the answer read: the stored last message gets a readTime.
        assertEquals(true, area.tickets(clientId).single().messages.last().readTime != null)
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp") // a tall screen shows the header and the whole conversation
    fun theTicketScreenShowsTheConversationAndSendsFromItsInput() {
        val (area, clientId) = ticketWithAnswer()
        fixture.open(TicketPayload("tk-1"))
        fixture.awaitText("Where is my deposit?")
        fixture.awaitText("It has arrived")
        (fixture.awaitView("the message input") { views -> views.filterIsInstance<EditText>().firstOrNull() } as EditText)
            .setText("Thank you")
        // The send button is the NewMessageWidget's last child, awaited until it is clickable so
        // the typed text has reached the widget first.
        fixture.awaitView("the send button") { views ->
            views.filterIsInstance<NewMessageWidget>().firstOrNull()?.let { it.getChildAt(it.childCount - 1) }?.takeIf { it.isClickable }
        }.performClick()
        // EditText is excluded so the input itself cannot match; only a shown TextView of the sent
        // message counts.
        fixture.awaitView("the sent message") { views ->
            views.firstOrNull { it is TextView && it !is EditText && it.text.toString() == "Thank you" }
        }
        assertEquals(true, area.tickets(clientId).single().messages.any { it.fromClient && it.sent && it.text == "Thank you" })
    }

    @Test
    fun aMessageSentFromTheInputReachesTheTicket() {
        val (area, clientId) = ticketWithAnswer()
        val viewModel = viewModel(TicketPayload("tk-1"))
        viewModel.updateInputMessage("Thank you")
        // sendMessage is called only once the new-message state is Visible and sendable, since the
        // input update reaches that state asynchronously.
        viewModel.newMessageState.await { (it.state as? ChatNewMessagesState.Visible)?.isMessageSendable == true }
        viewModel.sendMessage()
        viewModel.content.await { c -> "Thank you" in texts(c.items, TicketUserMessageVO::class.java) }
        assertEquals(true, area.tickets(clientId).single().messages.any { it.fromClient && it.sent && it.text == "Thank you" })
    }

    @Test
    fun withNoMessagesLeftUntilTheOperatorAnswersSendingIsBlocked() {
        val (area, clientId) = ticketWithAnswer()
        val ticket = area.tickets(clientId).single()
        val now = System.currentTimeMillis()
        // Adds 50 more sent client messages, each timed after the answer, so all of them come
        // after the operator's last reply.
        repeat(50) { ticket.messages += TicketsArea.Message("m-x$it", "more $it", fromClient = true, createTime = now + 1 + it, sent = true, sendTime = now + 1 + it) }
        val viewModel = viewModel(TicketPayload("tk-1"))
        viewModel.updateInputMessage("One more")
        // Waits for the Visible state carrying exactly one info message, then checks that sending
        // is off even with text in the input.
        val state = viewModel.newMessageState.await { it.state is ChatNewMessagesState.Visible && it.infoMessages.size == 1 }
        assertEquals(false, (state.state as ChatNewMessagesState.Visible).isMessageSendable)
    }

    @Test
    fun anUnknownTicketOffersARetry() {
        fixture.signIn("noticket@example.com", "pw-7")
        // tk-none is not stored in TicketsArea, so the content must settle on a lone
        // ProblemStateVO.
        viewModel(TicketPayload("tk-none")).content.await { it.items.singleOrNull() is ProblemStateVO }
    }
}
