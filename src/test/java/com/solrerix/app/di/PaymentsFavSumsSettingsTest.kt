/*
 * Builds the favourite-sums settings view model the way the app does, through the app component
 * and a Robolectric activity that carries the payload, against a StubServer with a newly signed-in
 * account. signIn loads the config, saves the credentials, opens a session on the server and
 * passes its client id and fsid to UpdateSessionUC, so the view model's later save reaches this
 * account's profile. The test feeds sums in, pumps the main looper with idleUntil until the state
 * shows them, and switches the payment type. It then flushes and polls the server-side profile map
 * for the stored lists.
 */
package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentsFavSumsSettingsState
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentsFavSumsSettingsViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.core.common.vo.IStringVO
import java.math.BigDecimal
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import stub.server.accounts

/**
 * The favourite sums settings' view model as the graph makes it (PaymentsGraph, on the dialog's
 * payload), for a client signed in at the stand-in backend: a repeated sum is marked, and the sums
 * are saved to the client's profile without zeros and repeats.
 */
@RunWith(AppTestRunner::class)
class PaymentsFavSumsSettingsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set to the server's base URL before any graph member is fetched. Requests
     * made through this component therefore go to the StubServer started on the line above.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * This is lateinit because the account exists only once signIn has run; the test later reads
     * its profile map to check what was saved.
     */
    private lateinit var account: stub.server.Accounts.Account

    @Before
    fun signIn() {
        // blockingGet makes the config load finish, or fail after 20 seconds, before any
        // credentials are saved.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        account = server.accounts.create("sums@example.com", "pw-5")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // If the session update does not answer Success, setup fails here, so a later failure
        // cannot come from a missing session.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun stop() = server.close()

    /**
     * Each round advances the main looper by 20 ms and sleeps 10 ms of real time so background
     * work can progress. Once 10 seconds of wall-clock time pass, check throws
     * IllegalStateException with "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun viewModel(type: PaymentsFavSumsPayload.Type): PaymentsFavSumsSettingsViewModel {
        // The payload goes into the intent under the "payload" extra. ComponentActivity passes
        // intent extras on through defaultViewModelCreationExtras. setup drives the activity to
        // resumed.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", PaymentsFavSumsPayload(type))).setup().get()
        // The component's factory is layered over the activity's default one. Because the store is
        // the activity's, each call with a new activity yields a new view model.
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[PaymentsFavSumsSettingsViewModel::class.java]
    }

    /**
     * Whole ints become BigDecimals; for example, sums(0, 100) gives [0, 100].
     */
    private fun sums(vararg values: Int) = values.map { BigDecimal(it) }

    @Test
    fun aRepeatedSumIsMarkedAndTheSumsAreSavedWithoutZerosAndRepeats() {
        val viewModel = viewModel(PaymentsFavSumsPayload.Type.DEPOSIT)
        // An empty forever-observer keeps the LiveData active, so its value is kept up to date
        // while the test polls it.
        viewModel.state.observeForever {}

        viewModel.onValuesChanged(PaymentsFavSumsPayload.Type.DEPOSIT, sums(0, 100, 50, 100))
        // The state keeps all four entered items, the zero and the repeat included; only their
        // validity marks differ.
        idleUntil { viewModel.state.value?.sums?.size == 4 }
        val deposit = viewModel.state.value!!
        assertEquals(PaymentsFavSumsPayload.Type.DEPOSIT, deposit.paymentType)
        // Only the second 100 is marked invalid: the first occurrence stays valid, and the zero is
        // not flagged in the list.
        assertEquals(listOf(true, true, true, false), deposit.sums.map { it.isValid })
        assertEquals(IStringVO.Resource(R.string.payments_favorite_sums_settings_error_duplicate_sum), deposit.error)
        assertEquals(PaymentsFavSumsSettingsState.InputType.INVALID, deposit.field)

        // The withdrawal's sums are apart: switching to them shows their own (valid) list.
        viewModel.onValuesChanged(PaymentsFavSumsPayload.Type.WITHDRAWAL, sums(500))
        // The withdrawal values are set before the type is selected, so the switch shows the list
        // just entered.
        viewModel.selectType(PaymentsFavSumsPayload.Type.WITHDRAWAL)
        idleUntil { viewModel.state.value?.paymentType == PaymentsFavSumsPayload.Type.WITHDRAWAL }
        assertEquals(sums(500), viewModel.state.value!!.sums.map { it.value })
        assertNull(viewModel.state.value!!.error)

        // Saving is asynchronous, so the server-side profile is polled afterwards.
        viewModel.flushChanges()
        @Suppress("UNCHECKED_CAST")
        val common = { account.profile["commonSettings"] as Map<String, Any?>? }
        idleUntil { common()?.get("favoriteDepositSum") != null }
        // Sent in hundredths: 100 and 50 (the zero and the repeated 100 are left out), and 500.
        assertEquals(listOf(10000.0, 5000.0), (common()!!["favoriteDepositSum"] as List<*>).map { (it as Number).toDouble() })
        // 500 in hundredths is 50000.
        assertEquals(listOf(50000.0), (common()!!["favoriteWithdrawSum"] as List<*>).map { (it as Number).toDouble() })
    }
}
