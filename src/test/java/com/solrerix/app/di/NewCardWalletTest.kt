/*
 * Checks that the new-card view model, built by the graph's factory, ends in a Url state for a
 * signed-in client. The test loads config, creates an account, saves its credentials, and applies
 * a server-opened session. It then polls the view model's state, pumping the main looper until a
 * Url appears, and compares that URL with the server's card page for the client.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet.NewCardWalletViewModel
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
import stub.server.StubServer
import stub.server.accounts

/**
 * The deposit settings' new card screen as the app makes its view model (PaymentScreensGraph): signed in
 * at the stand-in backend, the card wallet's add call answers the provider's page, which the screen
 * opens.
 */
@RunWith(AppTestRunner::class)
class NewCardWalletTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun viewModel(): NewCardWalletViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[NewCardWalletViewModel::class.java]
    }

    /**
     * The predicate sees null until the first value arrives. Unlike the other polls in these
     * tests, this one fails on its own: after 15 seconds check throws an IllegalStateException
     * that names the last state. Each call adds another no-op observer.
     */
    private fun NewCardWalletViewModel.awaitState(done: (NewCardWalletState?) -> Boolean): NewCardWalletState? {
        newCardWalletState.observeForever {}
        val until = System.currentTimeMillis() + 15_000
        while (!done(newCardWalletState.value)) {
            check(System.currentTimeMillis() < until) { "timed out: ${newCardWalletState.value}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return newCardWalletState.value
    }

    @Test
    fun theProvidersPageIsOpenedForASignedInClient() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()

        val account = server.accounts.create("cards@example.com", "pw-9")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        val page = viewModel().awaitState { it is NewCardWalletState.Url } as NewCardWalletState.Url
        // The expected value joins the base URL and the path directly, so it matches only when
        // baseUrl ends with a slash.
        assertEquals("${server.baseUrl}cards/new?clientId=${account.clientId}", page.url)
    }
}
