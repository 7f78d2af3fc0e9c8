/*
 * Drives TicketsGraph from the real app component against a StubServer started for each test
 * instance, with no screens involved. Construction points the component's backend at that server
 * and creates the account. @Before loads the config, waits for the load balancer and signs in, and
 * only then takes the graph and the repository, so every call is made signed in. Results arrive as
 * a Single of FallibleInstance, which success() unwraps. The tests then compare them with what
 * TicketsArea stored or answered, including the withdrawal support data source and repository.
 */
package com.solrerix.app.di

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketFieldValue
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.TicketsArea
import stub.server.accounts

/**
 * The support tickets as [TicketsGraph] binds them, signed in at the stand-in backend's
 * [TicketsArea]: a ticket created and published through the repository, the unread count following
 * the operator's answers, the client's reply through the ticket's messaging use case; then the
 * repository's rules (templates tree, hidden topics, the templates cache, field values).
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class TicketsGraphTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * A fresh server for each test instance, closed in stop().
     */
    private val server = StubServer().start()
    /**
     * The backend URL is switched before any request, so the component's calls reach this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Created on the server before sign-in; its clientId keys this client's tickets in
     * TicketsArea.
     */
    private val account = server.accounts.create("tickets@example.com", "secret-1")
    private lateinit var graph: TicketsGraph
    private lateinit var repository: ITicketsRepository

    @Before
    fun signIn() {
        // Runs in order: config, then the load balancer must report ready within 10 s or
        // assertTrue fails, then sign-in.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "tickets@example.com", "secret-1")
        // The lateinit graph and repository are first set here, after sign-in.
        graph = component.applicationGraph.ticketsGraph
        repository = graph.ticketsRepositoryProvider.get()
    }

    @After
    fun stop() {
        // Stops the load balancer's updates before the server closes.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Blocks for up to 20 s. A Success gives its instance, and an Error fails the test with its
     * error data and the server's request log.
     */
    private fun <T : Any> Single<FallibleInstance<T>>.success(): T =
        when (val result = timeout(20, TimeUnit.SECONDS).blockingGet()) {
            is FallibleInstance.Success -> result.instance
            is FallibleInstance.Error -> throw AssertionError("${result.errorData}; served ${server.log}")
        }

    /**
     * Asks the use case to refresh from the backend and waits for that, then takes the stream's
     * first value, so each call reads the count as it stands now.
     */
    private fun unreadCount(): Optional<Int> {
        val useCase = graph.unreadTicketsCountUCProvider.get()
        useCase.updateUnreadTicketsCountStream().timeout(20, TimeUnit.SECONDS).blockingAwait()
        return useCase.rxUnreadTicketsCount.timeout(20, TimeUnit.SECONDS).blockingFirst()
    }

    /**
     * A "bet" ticket with one Bet field for coupon c-77 and no attachments; creating it stores it
     * on the server as a draft.
     */
    private fun createBetTicket(): Ticket =
        repository.createTicket("bet", "Where is my payout?", listOf(TicketFieldValue.Bet("f-bet", "c-77")), emptyList()).success()

    @Test
    fun `a ticket created and published reaches the backend, and the unread count follows the operator's answers`() {
        val draft = createBetTicket()
        // A created ticket starts as DRAFT, and its caption comes from the bet template.
        assertEquals(TicketState.DRAFT, draft.state)
        assertEquals("A question about a bet", draft.caption)
        val stored = server.area<TicketsArea>().tickets(account.clientId).single()
        assertEquals(draft.id, stored.id)
        assertEquals("Where is my payout?", stored.description)

        // Publishing gives IN_PROGRESS; with no answers yet the unread count is Some(0).
        assertEquals(TicketState.IN_PROGRESS, repository.publishTicket(draft.id).success().state)
        assertEquals(Some(0), unreadCount())

        val answer = server.area<TicketsArea>().answer(account.clientId, draft.id, "Your payout is on its way")
        // One operator answer gives Some(1) and turns the ticket to CLIENT_SIDE with unread
        // messages.
        assertEquals(Some(1), unreadCount())
        val ticket = repository.getTickets().success().single()
        assertTrue(ticket.hasUnreadMessages)
        assertEquals(TicketState.CLIENT_SIDE, ticket.state)

        // Reading that answer by its id brings the count back to Some(0).
        repository.readMessage(draft.id, answer.id).success()
        assertEquals(Some(0), unreadCount())

        val messaging = graph.ticketMessagingUCFactoryProvider.get().create(draft.id)
        // The stored text "Thank you" shows the spaces around the input are trimmed; the reply
        // also puts the ticket back to inProgress.
        messaging.updateInputMessage("  Thank you  ")
        val sent = messaging.sendMessage().success()
        val reply = stored.messages.single { it.id == sent.messageId }
        assertEquals("Thank you", reply.text)
        assertTrue(reply.sent)
        assertEquals("inProgress", stored.state)
    }

    @Test
    fun `templates come as a tree without virtual groups, hidden topics only when asked, deleted ones never`() {
        // With false the list includes t-ident; with true, below, it is left out.
        val all = repository.getTemplates(false).success()
        // The virtual group's templates stand at the top level beside the payments group, by sort order.
        assertEquals(listOf("g-payments", "t-bet", "t-ident"), all.map { it.id })
        val payments = all.first() as TemplateItem.Group
        // The payments group holds deposit before withdrawal.
        assertEquals(listOf("deposit", "withdrawal"), payments.children.map { (it as TemplateItem.Template).name })
        // all[2] is t-ident, whose template requires an attachment.
        assertTrue((all[2] as TemplateItem.Template).attachmentRequired)

        assertEquals(listOf("g-payments", "t-bet"), repository.getTemplates(true).success().map { it.id })
    }

    @Test
    fun `templates are read once and kept until a list is asked without the cache`() {
        // Counts the getTemplates requests in the server log.
        fun templateRequests() = server.log.count { it.endsWith("/clientSupport/getTemplates") }
        createBetTicket()
        repository.getTickets().success()
        val read = templateRequests() // 0 when an earlier test left them in the cache
        assertTrue(read <= 1)
        // A second list load reuses the kept templates, so no new request is made.
        repository.getTickets().success()
        assertEquals(read, templateRequests())
        // noCache forces exactly one new templates request.
        repository.getTickets(noCache = true).success()
        assertEquals(read + 1, templateRequests())
    }

    @Test
    fun `a ticket's field values come back by their template's kinds, and a topic's open ticket is its screen`() {
        val ticket = createBetTicket()
        // The bet field comes back as TicketFieldValue.Bet, typed by its template's field kind,
        // with the coupon as created.
        val full: FullTicket = repository.getTicket(ticket.id).success()
        val bet = full.fields.single() as TicketFieldValue.Bet
        assertEquals("c-77", bet.couponId)

        val identTicketUC = graph.identTicketUCProvider.get()
        // While the bet topic has an open ticket, the use case returns that ticket's
        // TicketPayload.
        assertEquals(TicketPayload(ticket.id), identTicketUC.getIdentTicketPayload("bet", true).timeout(20, TimeUnit.SECONDS).blockingGet())
        repository.closeTicket(ticket.id).success()
        // Once the ticket is closed, the same call gives a TicketTemplatesPayload instead.
        val templates = identTicketUC.getIdentTicketPayload("bet", true).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(templates is TicketTemplatesPayload)
        assertFalse(templates is TicketPayload)
    }

    @Test
    fun `a support catalog lists its ticket types, and its filter finds the client's requests by time and status`() {
        val withdrawal = graph.withdrawalSupportDataSourceProvider.get()
        // Expects card first, marked favourite with a limit max of "600000", then sbp carrying an
        // error form with code 506.
        val types = withdrawal.themes().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(types.isSuccess)
        assertEquals(listOf("card", "sbp"), types.types.map { it.id })
        assertTrue(types.types[0].isFavourite)
        assertEquals("600000", types.types[0].limits?.single()?.max)
        assertEquals(506, types.types[1].errorForm?.errorCode)

        // Three requests: #1 withdraw at 1_000 ACTIVE, #2 withdraw but CLOSED, #3 ACTIVE but of
        // type general.
        server.area<TicketsArea>().supportTickets[account.clientId] = mutableListOf(
            TicketsArea.SupportTicket(1, "withdraw", 1_000, "ACTIVE"),
            TicketsArea.SupportTicket(2, "withdraw", 5_000, "CLOSED"),
            TicketsArea.SupportTicket(3, "general", 1_000, "ACTIVE"),
        )
        // Asking for ACTIVE between 0 and 10_000 keeps only #1: #2 fails on status, and #3 is of
        // another type than this data source's.
        val found = withdrawal.tickets(listOf(TicketStatus.ACTIVE), 0, 10_000).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertEquals(listOf(1L), found.tickets.map { it.id })
        // The stored 1_000 comes back as 1_000_000 ms, so the source reads the time as seconds and
        // multiplies by 1_000.
        assertEquals(1_000_000L, found.tickets.single().timestampMillis)
    }

    @Test
    fun `a withdrawal request's details come by its id, closing it reloads it closed, an unknown one is an error`() {
        // One active withdrawal request, id 7.
        server.area<TicketsArea>().supportTickets[account.clientId] = mutableListOf(TicketsArea.SupportTicket(7, "withdraw", 1_000, "ACTIVE"))
        val withdrawalTickets = graph.withdrawalTicketsRepositoryProvider.get()
        val clientId = account.clientId.toString()

        // Details take the request id and the client id as a string.
        val ticket = withdrawalTickets.ticketDetails(7, clientId).success()
        assertEquals(7L, ticket.id)
        assertEquals(TicketStatus.ACTIVE, ticket.status)
        withdrawalTickets.ticketClose(7).success()
        // After ticketClose, reading the details again shows CLOSED.
        assertEquals(TicketStatus.CLOSED, withdrawalTickets.ticketDetails(7, clientId).success().status)
        // Id 8 is not stored, so the Single completes with FallibleInstance.Error rather than
        // failing with an exception.
        assertTrue(withdrawalTickets.ticketDetails(8, clientId).timeout(20, TimeUnit.SECONDS).blockingGet() is FallibleInstance.Error)
    }

    @Test
    fun `the client's unsent message is restored as the draft once, sent in place, and a blank draft is deleted`() {
        val ticket = createBetTicket()
        repository.publishTicket(ticket.id).success()
        // A client message created but not sent, standing as the unsent draft.
        val draft = repository.createMessage(ticket.id, "Half written").success()

        val messaging = graph.ticketMessagingUCFactoryProvider.get().create(ticket.id)
        // The first retrieval puts the unsent text into the input.
        messaging.notifyOnMessagesRetrieved(repository.getTicket(ticket.id).success().messages)
        assertEquals("Half written", messaging.rxMessage.value)
        messaging.updateInputMessage("Typed again")
        // A second retrieval after typing keeps the typed text, so the draft is restored only
        // once.
        messaging.notifyOnMessagesRetrieved(repository.getTicket(ticket.id).success().messages)
        assertEquals("Typed again", messaging.rxMessage.value)

        // Sending reuses the draft's message id: the draft itself goes out with the new text, and
        // no second message is added.
        assertEquals(draft.id, messaging.sendMessage().success().messageId)
        val stored = server.area<TicketsArea>().tickets(account.clientId).single()
        assertEquals(listOf("Typed again"), stored.messages.map { it.text })
        assertTrue(stored.messages.single().sent)

        val second = repository.createMessage(ticket.id, "Another draft").success()
        messaging.updateInputMessage("   ")
        // Saving a blank input deletes the stored draft message instead of keeping it.
        messaging.tryToSaveDraftMessage().timeout(20, TimeUnit.SECONDS).blockingAwait()
        assertTrue(stored.messages.single { it.id == second.id }.deleted)
    }

    @Test
    fun `a refused send deletes the message made for it, and an attachment is uploaded and downloaded with its content`() {
        val ticket = createBetTicket()
        repository.publishTicket(ticket.id).success()
        val messaging = graph.ticketMessagingUCFactoryProvider.get().create(ticket.id)
        // A file in the app's cache dir with known content, to compare after upload and download.
        val file = java.io.File(app.cacheDir, "receipt.pdf").apply { writeText("%PDF receipt 42") }
        messaging.addAttachments(listOf(file))
        messaging.updateInputMessage("The receipt")
        val sent = messaging.sendMessage().success()
        // Sending clears the attached files from the use case.
        assertTrue(messaging.rxAttachments.value!!.isEmpty())
        val stored = server.area<TicketsArea>().tickets(account.clientId).single()
        val document = stored.documents.single()
        // The uploaded document is tied to the sent message and holds the file's bytes unchanged.
        assertEquals(sent.messageId, document.messageId)
        assertEquals("%PDF receipt 42", String(document.bytes))

        // The download emits states; the last one is a Document whose file holds the copied
        // content.
        val states = messaging.downloadDocument(document.id, "copy-of-receipt.pdf").toList().timeout(20, TimeUnit.SECONDS).blockingGet()
        val downloaded = states.last() as com.meldalor.tickets.api.domain.model.TicketAttachmentState.Document
        assertEquals("%PDF receipt 42", downloaded.file.readText())

        // Once the ticket is closed, the send is refused. The message created for it stays stored
        // but is marked deleted and never sent.
        repository.closeTicket(ticket.id).success()
        messaging.updateInputMessage("Too late")
        val refused = messaging.sendMessage().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(refused is FallibleInstance.Error)
        val made = stored.messages.single { it.text == "Too late" }
        assertTrue(made.deleted)
        assertFalse(made.sent)
    }
}
