/*
 * Exercises the customer support form data source from the payments graph against a StubServer for
 * a signed-in client. Before each test, signIn loads the config and creates an account on the
 * server. It saves the account's credentials, opens a session on the server and applies it with
 * UpdateSessionUC, which must succeed. One test uploads five bytes, submits a form that names the
 * upload, and then checks the bytes, the ticket and the posted values the server kept. The other
 * submits a form without an amount and expects the refusal message and no ticket.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.StubServer
import stub.server.TicketsArea
import stub.server.WithdrawalRequestArea
import stub.server.accounts

/**
 * The withdrawal forms' support requests as PaymentsGraph wires them (CustomerSupportFormDataSource),
 * for a client signed in at the stand-in backend: a file is uploaded, the form's values are posted
 * with it and the request is opened in the withdrawal catalog; a form without an amount is refused.
 */
@RunWith(AppTestRunner::class)
class WithdrawalRequestTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private lateinit var account: stub.server.Accounts.Account

    @Before
    fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        account = server.accounts.create("withdraw@example.com", "pw-8")
        val session = component.applicationGraph.sessionControllerProvider.get()
        // Credentials are stored before the session update, which runs on the same session
        // controller.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // Applies the server-opened session's client id and fsid, and fails the setup unless the
        // result is a Success.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun stop() = server.close()

    /**
     * A getter, so the provider's get() is called on every use.
     */
    private val dataSource get() = component.applicationGraph.paymentsGraph.customerSupportFormDataSourceProvider.get()

    @Test
    fun aFormWithItsFileOpensAWithdrawalRequest() {
        val scan = byteArrayOf(1, 2, 3, 4, 5)
        // Blocks for at most 20 seconds.
        val uploaded = dataSource.uploadContent("card.png", scan).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(uploaded.isSuccess)
        // The bytes are compared one by one with what the server stored under the returned id.
        assertArrayEquals(scan, server.area<WithdrawalRequestArea>().uploads.getValue(uploaded.id).bytes)

        // The form refers to the upload only through its id in "files"; the first argument is null
        // here.
        val answer = dataSource.submit(null, mapOf("amount" to "500", "card" to "4111 **** 1111", "files" to uploaded.id))
            .timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(answer.errorMessage, answer.isSuccess)
        // single() fails unless the client has exactly one support ticket.
        val ticket = server.area<TicketsArea>().supportTickets.getValue(account.clientId).single()
        assertEquals(listOf(answer.content.ticketId, "withdraw", "ACTIVE"), listOf(ticket.id, ticket.type, ticket.status))
        assertEquals("4111 **** 1111", server.area<WithdrawalRequestArea>().posted.getValue(ticket.id)["card"])
    }

    @Test
    fun aFormWithoutAnAmountIsRefused() {
        // Same call with an empty string first and no "amount" key.
        val answer = dataSource.submit("", mapOf("card" to "4111 **** 1111")).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertFalse(answer.isSuccess)
        assertEquals("Enter the amount", answer.errorMessage)
        // Passes when the client has no ticket list at all or an empty one.
        assertTrue(server.area<TicketsArea>().supportTickets[account.clientId].isNullOrEmpty())
    }
}
