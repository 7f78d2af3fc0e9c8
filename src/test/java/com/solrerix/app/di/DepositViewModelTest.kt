/*
 * Tests the deposit view model that the component's factory builds from a DepositPayload carried
 * in the activity's intent, against a StubServer. Before each test, the config is loaded, an
 * account is created, and openSession signs it in. openSession also passes the session's
 * restrictions on and loads the profile, so the view model sees both. Every test observes the
 * LiveData it reads, then waits in idleUntil while the main looper is stepped. On a timeout, the
 * shown lambda decides what the failure message prints. The server's areas seed payment systems,
 * bonuses and restrictions, and later report what the view model stored there, such as favourites.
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
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.viewmodel.child.DepositViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.BonusesArea
import stub.server.PaymentSystemsArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The deposit screen's view model as the app makes it (PaymentScreensGraph, from the screen's
 * payload) for a client signed in at the stand-in backend: the backend's deposit payment systems
 * are listed, one is selected and its root form is loaded; a favourite toggled from the list is
 * kept by the backend; an offer limited to other payment systems is shown not valid for the selected one.
 */
@RunWith(AppTestRunner::class)
class DepositViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Relies on the server started in the field above for its baseUrl.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Set in signIn before every test; openSession and the tests read its clientId, password and
     * restrictions.
     */
    private lateinit var account: stub.server.Accounts.Account

    @Before
    fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        account = server.accounts.create("deposit@example.com", "pw-7")
        openSession()
    }

    /**
     * Can be called again after the account's restrictions are changed; the new session then
     * carries them to the restrictions controller.
     */
    private fun openSession() {
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // Stops the test here if the session update does not succeed.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        // As the controllers' coordinator does after a sign-in: the session's restrictions go to their
        // controller, and the profile brings the favourite sums.
        val profile = component.applicationGraph.profileGraph
        // The restrictions are read from the session watcher only after the update above, so they
        // come from the session just opened.
        profile.restrictionsConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        // Blocks until the profile is loaded, so its favourite sums are present before a view
        // model is built.
        profile.profileUpdaterProvider.get().profile().blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * Produces what a timed-out idleUntil prints; each test replaces it with the states it waits
     * on.
     */
    private var shown: () -> Any? = { null }

    /**
     * Steps the main looper by 20 ms of virtual time and sleeps 10 ms each round until the
     * condition holds. After 15 seconds it fails with shown() in the message.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out: ${shown()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun viewModel(psIdent: String? = null): DepositViewModel {
        // Only the payment system ident varies between tests; a null psIdent leaves the choice to
        // the view model.
        val payload = DepositPayload(null, null, null, psIdent, null, PaymentPayload.DepositFromScreen.header)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", payload)).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[DepositViewModel::class.java]
    }

    /**
     * Empty unless the state is Data, so predicates on it stay false while loading or on error.
     */
    private fun DepositViewModel.facilities() =
        (depositFacilitiesState.value as? DepositFacilitiesState.Data)?.facilities.orEmpty()

    /**
     * The facility ID of the first DepositFormVO, or null until a form has been loaded.
     */
    private fun DepositViewModel.formFacility() =
        depositFormState.value?.formState?.filterIsInstance<DepositFormVO>()?.firstOrNull()?.facilityID

    @Test
    fun theBackendsSystemsAreListedAndTheFirstOnesFormIsLoaded() {
        val viewModel = viewModel()
        shown = { viewModel.depositFacilitiesState.value to viewModel.depositFormState.value }
        // Without observers these LiveData stay inactive and the polled values would not update.
        viewModel.depositFacilitiesState.observeForever {}
        viewModel.depositFormState.observeForever {}

        // Selection and form arrive separately, so the wait covers both before anything is read.
        idleUntil { viewModel.facilities().any { it.isSelected } && viewModel.formFacility() != null }
        val listed = viewModel.facilities()
        assertEquals(listOf("Bank card", "Faster payments", "E-wallet"), listed.map { it.name.get(app) })
        // With no psIdent, "card", the first listed system, is the selected one, and the next line
        // expects its form to be the one loaded.
        assertEquals("card", listed.single { it.isSelected }.id)
        assertEquals("card", viewModel.formFacility())

        viewModel.addFacilityToFavourites("wallet")
        // Waits for the list to show "wallet" as a favourite before checking that the server
        // stored exactly that one.
        idleUntil { viewModel.facilities().any { it.id == "wallet" && it.favouriteState == PaymentFacilityFavouriteState.Favourite } }
        assertEquals(setOf("wallet"), server.area<PaymentSystemsArea>().favourites(account.clientId))
    }

    @Test
    fun aClosedDepositShowsTheUnavailableStateInsteadOfTheSystems() {
        // A zero one-time limit for verification closes deposits (the session brings it).
        account.restrictions += mapOf("kind" to "deposit", "reason" to "verification", "oneTimeLimit" to mapOf("currencyId" to 1, "value" to 0.0))
        openSession()
        val viewModel = viewModel()
        shown = { viewModel.depositFacilitiesState.value }
        viewModel.depositFacilitiesState.observeForever {}

        idleUntil { viewModel.depositFacilitiesState.value is DepositFacilitiesState.Error }
        val problem = (viewModel.depositFacilitiesState.value as DepositFacilitiesState.Error).state
        // The error state's title must be the unavailable-deposit string resolved from resources.
        assertEquals(app.getString(R.string.payment_deposit_unavailable_title), problem.title?.get(app))
    }

    @Test
    fun aPaymentSystemAskedForByIdentIsSelectedInsteadOfTheFirst() {
        // The ident "ewallet" selects the facility whose id is "wallet", so ident and id differ.
        val viewModel = viewModel(psIdent = "ewallet")
        viewModel.depositFacilitiesState.observeForever {}
        viewModel.depositFormState.observeForever {}

        idleUntil { viewModel.formFacility() != null }
        assertEquals("wallet", viewModel.facilities().single { it.isSelected }.id)
        assertEquals("wallet", viewModel.formFacility())
    }

    @Test
    fun anOfferForOtherPaymentSystemsIsShownNotValidAndLeftOutOfTheForm() {
        // The offer's deposit payment systems are limited to "ewallet", while the default
        // selection is "card".
        server.area<BonusesArea>().state(account.clientId).offers += BonusesArea.Offer("o1", "bonus", 1, mapOf(
            "bonusId" to "b1", "bonusSum" to 500, "minDepositSum" to 1000, "offerText" to "Deposit bonus",
            "depositPaySystemsEnabled" to true, "depositPaySystems" to listOf(mapOf("ident" to "ewallet"))))
        val viewModel = viewModel()
        fun formOffer() = viewModel.depositFormState.value?.formState?.filterIsInstance<DepositFormVO>()?.firstOrNull()?.offerId
        shown = { viewModel.offer.value to formOffer() }
        viewModel.offer.observeForever {}
        viewModel.depositFormState.observeForever {}

        // Waits until the offer's alert is shown, the card form is loaded and that form carries no
        // offerId.
        idleUntil { viewModel.offer.value?.alertVO != null && viewModel.formFacility() == "card" && formOffer() == null }
        // The offer is still listed, but disabled for the selected system.
        assertEquals("o1" to false, viewModel.offer.value?.offerVO?.let { it.id to it.isEnabled })
    }

    @Test
    fun aFormsSdkRedirectOpensTheWebFormWhileTheSdkServerIsDownElseTheSdkScreen() {
        val viewModel = viewModel()
        val actions = mutableListOf<PaymentRoutingAction>()
        viewModel.router.paymentRoutingActions.observeForever { actions += it }
        (viewModel.zalvovikEndpointAvailabilityRepository.zalvovikSdkServerAvailability
            as MutableStateFlow<Optional<Boolean>>).value = false.toOptional()
        shown = { actions }

        // Without a form page there is only the SDK's screen, whether its server answered or not.
        viewModel.onZalvovikRedirect(PaymentFormControllerUIEvent.ZalvovikRedirect("card", "rid-2", null, false))
        idleUntil { actions.any { it is PaymentRoutingAction.OpenZalvovikScreen } }
        assertEquals(PaymentRoutingAction.OpenZalvovikScreen("rid-2"), actions.filterIsInstance<PaymentRoutingAction.OpenZalvovikScreen>().single())

        // With a form page URL and the SDK server down, the redirect must open that URL as a web
        // form page.
        viewModel.onZalvovikRedirect(PaymentFormControllerUIEvent.ZalvovikRedirect("card", "rid-1", "https://pay.example/form", false))
        idleUntil { actions.any { it is PaymentRoutingAction.OpenWebPage.FormPage } }
        assertEquals("https://pay.example/form",
            actions.filterIsInstance<PaymentRoutingAction.OpenWebPage.FormPage>().single().payload.url)
    }
}
