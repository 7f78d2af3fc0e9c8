package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.impl.fon.ui.holder.BankNameVO
import com.meldalor.payments.impl.fon.ui.holder.BankOfficeVO
import com.meldalor.payments.impl.fon.ui.viewmodel.child.BankSearchViewModel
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
 * The payment form's bank search as the app makes it (PaymentScreensGraph, from the screen's
 * payload) for a signed-in client: the stand-in backend's banks whose display field holds the typed
 * text are suggested, choosing one brings its offices captioned by the office field, and choosing an office
 * makes the selection the form gets back.
 */
@RunWith(AppTestRunner::class)
class BankSearchViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun aChosenBankBringsItsOfficesAndAnOfficeMakesTheSelection() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("banks@example.com", "pw-3")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        val viewModel = viewModel()
        viewModel.banksSuggestions.observeForever {}
        viewModel.officesSuggestions.observeForever {}
        viewModel.selection.observeForever {}

        // As the fields' views do when bound; then the client types part of a bank's name.
        listOf(viewModel.bankField, viewModel.officeField).forEach {
            it.syncInputFiltersWithFrontend(emptyList())
            it.syncTextWithFrontend("")
        }
        viewModel.bankField.setIsInFocus(true)
        viewModel.bankField.syncTextWithFrontend("bank")
        idleUntil { viewModel.banksSuggestions.value.orEmpty().isNotEmpty() }
        assertEquals(listOf(BankNameVO(1, "North Bank")), viewModel.banksSuggestions.value)

        viewModel.selectBank(1)
        idleUntil { viewModel.officesSuggestions.value.orEmpty().isNotEmpty() }
        assertEquals(listOf(BankOfficeVO(11, "1 Main Street"), BankOfficeVO(12, "7 River Road")), viewModel.officesSuggestions.value)

        viewModel.selectOffice(12)
        idleUntil { viewModel.selection.value?.toNullable() != null }
        val selection = viewModel.selection.value!!.toNullable()!!
        assertEquals(1 to 12, selection.bank.id to selection.office.id)
    }

    @Test
    fun aFailedBankSearchIsReportedAsAnError() {
        // Without a session the stand-in backend answers the bank search with an error.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val viewModel = viewModel()
        val errors = mutableListOf<Any>()
        viewModel.errorEvent.observeForever { errors += it }

        idleUntil { errors.isNotEmpty() }
    }

    /** The bank search's view model, as its screen gets it. */
    private fun viewModel(): BankSearchViewModel {
        val payload = BankSearchPayload("Bank", "Office", "bic", "address", "name", "address", null, null)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", payload)).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[BankSearchViewModel::class.java]
    }
}
