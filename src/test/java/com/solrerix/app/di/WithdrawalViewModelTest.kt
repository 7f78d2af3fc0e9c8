/*
 * Builds the withdrawal view model from a WithdrawalPayload through the component's factory, with
 * a client signed in at a StubServer. The server's withdrawal catalog is seeded before sign-in.
 * openSession applies the server session, then loads restrictions, the profile and the loyalty
 * versions, and tests call it again after changing the account's profile or restrictions. Each
 * view model gets permanent observers, and idleUntil pumps the main looper until its state
 * matches. The tests check which system is selected, the action and limit sums of its form, a
 * favourite sum when the limits have no max, and the error state when a restriction closes
 * withdrawals.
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
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFormVO
import com.meldalor.payments.impl.fon.ui.viewmodel.child.WithdrawalViewModel
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.ProfileArea
import stub.server.StubServer
import stub.server.TicketsArea
import stub.server.accounts

/**
 * The withdrawal screen's view model as the app makes it (PaymentScreensGraph, from the screen's payload)
 * for a client signed in at the stand-in backend: the support catalog's withdrawal systems are listed, the
 * one asked for by ident is selected and its root form is shown with its limits; a closed withdrawal shows
 * the unavailable state instead.
 */
@RunWith(AppTestRunner::class)
class WithdrawalViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private lateinit var account: stub.server.Accounts.Account

    @Before
    fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Two systems: sbp_out has no psIdent, and card_out has psIdent visa_mc and limits from
        // 100 to 600000.
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "sbp_out", "name" to "Faster payments", "form" to mapOf("action" to "api/v3/ps/sbp_out/submit", "fields" to emptyList<Any>())),
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc", "currencies" to listOf(mapOf("min" to "100", "max" to "600000")),
                "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to emptyList<Any>())),
        )
        account = server.accounts.create("withdraw@example.com", "pw-8")
        openSession()
    }

    /**
     * The order matters: credentials, then the server session, then UpdateSessionUC, then
     * restrictions from the new session info, then the profile, then the loyalty versions.
     */
    private fun openSession() {
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        val profile = component.applicationGraph.profileGraph
        // The restrictions consumer reads the session info just applied, so restrictions added to
        // the account before this call are picked up.
        profile.restrictionsConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        profile.profileUpdaterProvider.get().profile().blockingGet()
        // As the app's versions poll does: the loyalty progress version lets the blockers and bonus funds load.
        component.applicationGraph.loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * A null psIdent leaves the payload without a default system.
     */
    private fun viewModel(psIdent: String?): WithdrawalViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", WithdrawalPayload(defaultPaymentSystemIdent = psIdent)))
            .setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[WithdrawalViewModel::class.java].apply {
            // Both LiveData streams are observed so they stay active and keep their latest value
            // for the checks.
            withdrawalFacilitiesState.observeForever {}
            withdrawalFormState.observeForever {}
        }
    }

    private fun idleUntil(shown: () -> Any?, condition: () -> Boolean) {
        // A deadline of 15 seconds; the check runs before each pass and reports the value from
        // shown() when time runs out.
        val until = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out: ${shown()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The real sleep gives work on other threads time to run between looper passes.
            Thread.sleep(10)
        }
    }

    @Test
    fun theSystemAskedForIsSelectedAndItsFormShown() {
        val viewModel = viewModel(psIdent = "visa_mc")
        fun form() = viewModel.withdrawalFormState.value?.filterIsInstance<WithdrawalFormVO>()?.firstOrNull()
        // Waits until both a form is shown and the facilities are in their Data state.
        idleUntil({ viewModel.withdrawalFacilitiesState.value to viewModel.withdrawalFormState.value }) { form() != null && viewModel.withdrawalFacilitiesState.value is WithdrawalFacilitiesState.Data }

        val listed = (viewModel.withdrawalFacilitiesState.value as WithdrawalFacilitiesState.Data).facilities
        assertEquals(listOf("Faster payments", "Bank card"), listed.map { it.name.get(app) })
        // card_out is selected because its psIdent matches the requested "visa_mc".
        assertEquals("card_out", listed.single { it.isSelected }.id)
        // The catalog's action "api/v3/ps/card_out/submit" reaches the form prefixed with
        // "account/".
        assertEquals("account/api/v3/ps/card_out/submit", form()!!.dto.action)
        // The min and max limits become the sum ids min_sum_100 and max_sum_600000.
        assertEquals(listOf("min_sum_100", "max_sum_600000"), form()!!.favoriteSumsVO!!.sums.map { it.id })
    }

    @Test
    fun aFavouriteSumCanBeChosenWhenTheLimitsHaveNoMax() {
        // The catalog is replaced by a single system whose limits give only a min.
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc", "currencies" to listOf(mapOf("min" to "100")),
                "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to emptyList<Any>())),
        )
        // Stored in hundredths: 500.00.
        account.profile[ProfileArea.COMMON] = mutableMapOf<String, Any?>("favoriteWithdrawSum" to listOf(50000))
        // The session is reopened so the profile with the favourite sum is loaded again.
        openSession()
        val viewModel = viewModel(psIdent = "visa_mc")
        fun sums() = viewModel.withdrawalFormState.value?.filterIsInstance<WithdrawalFormVO>()?.firstOrNull()?.favoriteSumsVO?.sums
        idleUntil({ sums() }) { sums()?.any { it.id.startsWith("user_fav_sum") } == true }

        // Exactly one user favourite sum must be offered, and it must be enabled.
        assertTrue(sums()!!.single { it.id.startsWith("user_fav_sum") }.isEnabled)
    }

    @Test
    fun aClosedWithdrawalShowsTheUnavailableState() {
        // A zero one-time limit for verification closes withdrawals (the session brings it).
        account.restrictions += mapOf("kind" to "withdraw", "reason" to "verification", "oneTimeLimit" to mapOf("currencyId" to 1, "value" to 0.0))
        // Reopened so the new restriction comes with the session.
        openSession()
        val viewModel = viewModel(psIdent = null)
        // Waits for the Error state instead of Data.
        idleUntil({ viewModel.withdrawalFacilitiesState.value }) { viewModel.withdrawalFacilitiesState.value is WithdrawalFacilitiesState.Error }

        val problem = (viewModel.withdrawalFacilitiesState.value as WithdrawalFacilitiesState.Error).state
        // The verification's own problem state gets the withdrawal's title; without one, the unavailable state.
        assertTrue(problem.title?.get(app) in setOf(app.getString(R.string.rd_withdraw_in_unavailable),
            app.getString(R.string.payment_deposit_unavailable_title)))
    }
}
