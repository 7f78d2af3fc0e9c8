/*
 * Drives the deposit settings use case from the payment screens graph against a StubServer. A
 * config load and a session for a newly created account come first, and only then is the use case
 * touched. UI events go in through an interaction made by the use case, and each result is read
 * back from its rxCardWalletState stream. The server's CardWalletArea both seeds the two cards and
 * records what a rename actually stored, so assertions pair what the stream shows with what the
 * server kept.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.paymentsettings.commons.domain.depositsettings.event.InternalDepositSettingsUiEvent
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.CardWalletState
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.CardWalletArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The deposit settings' use case as the app makes it (PaymentScreensGraph) for a client signed in at the
 * stand-in backend: the saved cards are listed, a card being renamed is marked, and a rename too short to
 * be a name keeps the card's name while a proper one reaches the backend.
 */
@RunWith(AppTestRunner::class)
class DepositSettingsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Field initialisers run in order, so the server is already started and has a baseUrl when the
     * component's backend URL is pointed at it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    @Test
    fun savedCardsAreListedAndRenamedAtTheBackend() {
        // The config has to be loaded before any session work; the timeout turns a hang into a
        // failure after 20 seconds.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("settings@example.com", "pw-5")
        val wallet = server.area<CardWalletArea>()
        wallet.save(account.clientId, CardWalletArea.Card("4276********1234", "OLGA IVANOVA", "Salary", 3, 2029, isFavorite = true))
        wallet.save(account.clientId, CardWalletArea.Card("5469********9876", "OLGA IVANOVA", "Travel", 11, 2027))
        val session = component.applicationGraph.sessionControllerProvider.get()
        // Credentials are saved on the session controller before the session is updated with the
        // server's opened session.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // Checking for Success here makes a failed sign-in stop the test at once, instead of
        // surfacing later as a missing card list.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        val uc = component.paymentScreensGraph.depositSettingsUCProvider.get()
        val interaction = uc.createInteraction(ScopesProvider())
        // Only Data states that pass the given predicate get through the filter, so the cast below
        // cannot fail. blockingFirst waits up to 15 seconds for the first match, and the timeout
        // makes a missing match fail the test.
        fun cards(done: (CardWalletState.Data) -> Boolean) = uc.rxCardWalletState
            .filter { it is CardWalletState.Data && done(it) }.timeout(15, TimeUnit.SECONDS).blockingFirst() as CardWalletState.Data

        interaction.handleUiEvent(InternalDepositSettingsUiEvent.LoadData)
        // With a predicate that is always true, this reads the first Data state and expects the
        // cards in the order they were saved.
        assertEquals(listOf("Salary", "Travel"), cards { true }.cards.map { it.data.name })

        interaction.handleUiEvent(InternalDepositSettingsUiEvent.RenameCard("5469********9876"))
        assertTrue(interaction.isEditMode)
        // [false, true] means only the second card, the one whose masked number was passed to
        // RenameCard, is marked as editing.
        assertEquals(listOf(false, true), cards { it.cards.any { card -> card.isEditing } }.cards.map { it.isEditing })

        // Fewer than three letters is no name: the card keeps its default one.
        interaction.handleUiEvent(InternalDepositSettingsUiEvent.SubmitRenameCard("Travel", " ab ", "5469********9876"))
        // Waiting until no card is editing ensures the submit has been handled before the server's
        // stored name is read.
        cards { it.cards.none { card -> card.isEditing } }
        // last() is the second saved card, whose name must still be "Travel" after the too-short
        // rename.
        assertEquals("Travel", wallet.cards(account.clientId).last().cardName)
        interaction.handleUiEvent(InternalDepositSettingsUiEvent.SubmitRenameCard("Travel", " Holidays ", "5469********9876"))
        // The predicate waits for the new name, and the padded " Holidays " has to arrive trimmed
        // to "Holidays".
        assertEquals(listOf("Salary", "Holidays"), cards { it.cards.last().data.name == "Holidays" }.cards.map { it.data.name })
        assertEquals("Holidays", wallet.cards(account.clientId).last().cardName)
    }
}
