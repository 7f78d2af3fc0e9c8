/*
 * Checks the deposit settings view model as produced by the component's view model factory, using
 * a client signed in at a StubServer. Each view model is obtained through a freshly set-up
 * Robolectric activity. Its cardWalletItems LiveData is polled with a helper that keeps it
 * observed and steps the main looper until a predicate holds. One test walks through the list,
 * then renaming, then signing out, and reads the resulting view objects at each stage.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.paymentsettings.commons.domain.depositsettings.event.InternalDepositSettingsUiEvent
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.DepositSettingsViewModel
import com.meldalor.paymentsettings.impl.fon.ui.vo.CardVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.DepositSettingsProblemAction
import com.meldalor.paymentsettings.impl.fon.ui.vo.EditCardVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.NewCardWalletVO
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.CardWalletArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The deposit settings screen's view model as the app makes it (PaymentScreensGraph): a signed-in client
 * sees the saved cards with the new card button, the card being renamed turns into its editor while the
 * other cards take no taps, and after signing out the list asks to sign in.
 */
@RunWith(AppTestRunner::class)
class DepositSettingsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The server is started in the field above before this line reads its baseUrl, which the
     * component then uses as its backend URL.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun viewModel(): DepositSettingsViewModel {
        // A set-up activity supplies the viewModelStore and creation extras that the provider
        // below needs; each call builds a new activity, so it also gets a new view model.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The component's factory is layered over the activity's default factory, and the view
        // model is looked up by class in that activity's store.
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[DepositSettingsViewModel::class.java]
    }

    /**
     * Polls this LiveData until `done` accepts its value and returns that value. If 15 seconds
     * pass first, it fails with the last value in the message.
     */
    private fun LiveData<List<IViewObject>>.await(done: (List<IViewObject>) -> Boolean): List<IViewObject> {
        // An empty observer keeps the LiveData active so it goes on producing values; it is never
        // removed.
        observeForever {}
        val until = System.currentTimeMillis() + 15_000
        while (value?.let(done) != true) {
            check(System.currentTimeMillis() < until) { "timed out: $value" }
            // Each round runs main looper tasks due within 20 ms of virtual time, then sleeps 10
            // ms of real time so background work can post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // The loop exits only once the predicate returned true for a non-null value, so the
        // non-null assertion cannot throw.
        return value!!
    }

    @Test
    fun savedCardsAreListedAndTheRenamedOneIsEdited() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("settings-vm@example.com", "pw-7")
        val wallet = server.area<CardWalletArea>()
        wallet.save(account.clientId, CardWalletArea.Card("4276********1234", "OLGA IVANOVA", "Salary", 3, 2029, isFavorite = true))
        wallet.save(account.clientId, CardWalletArea.Card("5469********9876", "OLGA IVANOVA", "Travel", 11, 2027))
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        val viewModel = viewModel()
        // Waits for a list that contains a CardVO, since lists produced earlier may not hold any
        // cards yet.
        val items = viewModel.cardWalletItems.await { list -> list.any { it is CardVO } }
        val cards = items.filterIsInstance<CardVO>()
        // Names are string view objects and are resolved with the application context.
        assertEquals(listOf("Salary", "Travel"), cards.map { it.cardName[app] })
        // The card's number is shown as two dots and its last four digits, here 9876 from the
        // second saved card.
        assertEquals("•• 9876", cards.last().cardLastNumber[app])
        assertTrue(cards.all { it.isEnabled })
        // NewCardWalletVO is checked by equality as a list element; it sits beside the cards in
        // the same list.
        assertTrue(NewCardWalletVO in items)

        viewModel.handleUiEvent(InternalDepositSettingsUiEvent.RenameCard("5469********9876"))
        // The renamed card appears as an EditCardVO, so the wait ends on the first list that
        // contains one.
        val editing = viewModel.cardWalletItems.await { list -> list.any { it is EditCardVO } }
        assertEquals("Travel", editing.filterIsInstance<EditCardVO>().single().defaultName[app])
        // Only one CardVO is left while editing, the "Salary" card, and it is disabled, so it
        // takes no taps.
        assertEquals(listOf(false), editing.filterIsInstance<CardVO>().map { it.isEnabled })

        // Signed out while the screen is open: the list asks to sign in.
        session.updater.signOut().timeout(15, TimeUnit.SECONDS).blockingAwait()
        // Signing out replaces the list's head with a ProblemStateVO; the wait ends once that is
        // the first item.
        val signedOut = viewModel.cardWalletItems.await { it.firstOrNull() is ProblemStateVO }
        // The AUTH action is what asks the client to sign in.
        assertEquals(DepositSettingsProblemAction.AUTH, (signedOut.first() as ProblemStateVO).action)
    }
}
