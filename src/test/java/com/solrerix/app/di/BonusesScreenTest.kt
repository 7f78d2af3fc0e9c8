package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.top.api.ui.data.TopPayload
import com.solrerix.app.AppTestRunner
import com.solrerix.data.content.impl.ContentRepository
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.impl.main.BonusesViewModel
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsStatusFilterType
import com.solrerix.ui.bonuses.impl.main.data.promocode.PromoCodeResult
import com.solrerix.ui.bonuses.widget.main.RewardVO
import com.solrerix.ui.bonuses.widget.main.RewardsTitleVO
import com.solrerix.ui.core.routing.IRouterV2
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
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
import stub.server.LoyaltyArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The bonuses screen V2's view model on the app's BonusesV2Graph (the app's session, bonuses data
 * source and loyalty controller), made by the app's view model factory, on the stand-in backend: it
 * lists the client's rewards by status and a promo code reaches the backend; then its rules: how a
 * reward opens, and the problem state of an update that cannot reach the backend.
 */
@RunWith(AppTestRunner::class)
class BonusesScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private lateinit var account: stub.server.Accounts.Account
    private val opened = Collections.synchronizedList(mutableListOf<BaseScreenPayload>())
    private val historyOpened = Collections.synchronizedList(mutableListOf<String>())
    private val scope = CoroutineScope(Dispatchers.Main)

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Before
    fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        account = server.accounts.create("ida@example.com", "pw-3")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun stop() {
        scope.cancel()
        server.close()
    }

    /** The screen's view model as the app's view model factory makes it for [payload], started. */
    private fun startScreen(payload: BonusesPayloadV2): BonusesViewModel {
        val graph = component.applicationGraph
        val router = object : IRouterV2 {
            override fun openScreen(payload: BaseScreenPayload, config: ScreenConfig.Builder.(ScreenConfig) -> Any?) { opened += payload }
        }
        // The history coupon details are not in the build: this one notes what it was asked to open.
        val history = object : IHistoryCouponDetailsVMDelegate {
            override fun openHistoryDetails(rewardID: String) { historyOpened += rewardID }
        }
        BonusesScreenGraph(
            component.viewModelFactory(), graph.bonusesV2Graph, { app },
            { com.meldalor.core.money.impl.di.MoneyModule().provideCurrencyFormatter(graph.localeManagerProvider.get(), app,
                graph.profileGraph.profileWatcherProvider.get(), component.appMetaInfo()) },
            { ContentRepository(graph.splashGraph.contentRepository()) }, graph.loyaltyGraph.versionsRepositoryProvider,
            graph.sessionWatcherProvider, graph.jsonConverterProvider,
            { com.solrerix.ui.core.common.formatter.ImageUrlFormatter(com.solrerix.ui.core.common.formatter.UrlFormatter()) },
            graph.clockProvider, { stub<ISponsorLogoProvider> { null } }, { stub<IFavoriteFlagLoaderProvider> { null } },
            { history }, { router }, { object : ISendScreenViewEventUC { override suspend fun invoke(screenName: String) {} } },
        )
        val activity = Robolectric.buildActivity(V2ScreensFixture.HostActivity::class.java).setup().get()
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras)
            .apply { set(DEFAULT_ARGS_KEY, bundleOf("payload" to payload)) }
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory), extras)[BonusesViewModel::class.java]
        viewModel.onStart()
        return viewModel
    }

    /** Runs the main looper until [problem] answers null (nothing left to wait for), then asserts it. */
    private fun waitFor(problem: () -> String?) {
        val deadline = System.currentTimeMillis() + 30_000
        while (problem() != null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertEquals(null, problem())
    }

    private fun BonusesViewModel.shown() = rewardsState.value.items

    private fun BonusesViewModel.rewardIds() = shown().filterIsInstance<RewardVO>().map { it.id }

    private fun addRewards() {
        val state = server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport")
        state.freeBets += BonusesArea.FreeBet("fb1", "active", "free_bet", 1500, expireTime = 1_800_000_000L)
        state.freeBets += BonusesArea.FreeBet("fb2", "used", "free_bet", 700, expireTime = 1_700_000_000L, usedTime = 1_690_000_000L)
    }

    @Test
    fun theScreenListsTheClientsRewardsByStatusAndAPromoCodeReachesTheBackend() {
        addRewards()
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        val viewModel = startScreen(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))

        // Active rewards first; the used free bet is in the archive.
        waitFor { if (viewModel.rewardIds() == listOf("fb1", "b1")) null else viewModel.shown().toString() }
        assertEquals(1, viewModel.shown().filterIsInstance<RewardsTitleVO>().size)
        viewModel.onStatusFilterChanged(RewardsStatusFilterType.ARCHIVE)
        waitFor { if (viewModel.rewardIds() == listOf("fb2")) null else viewModel.shown().toString() }

        val results = Collections.synchronizedList(mutableListOf<PromoCodeResult>())
        scope.launch { viewModel.promoCodeResult.collect { results += it } }
        viewModel.onEnterPromoCodeClicked("GIFT5")
        waitFor { if (results.isNotEmpty()) null else "no result" }
        assertEquals(listOf<PromoCodeResult>(PromoCodeResult.Success), results)
        // The backend took the code: a second use is refused.
        viewModel.onEnterPromoCodeClicked("GIFT5")
        waitFor { if (results.size == 2) null else results.toString() }
        assertTrue(results.toString(), results[1] is PromoCodeResult.Error)
    }

    @Test
    fun anActiveFreeBetOpensTheTopScreenAUsedOneItsCouponAnUnknownIdTheHistory() {
        addRewards()
        val viewModel = startScreen(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))
        waitFor { if (viewModel.rewardIds().isNotEmpty()) null else viewModel.shown().toString() }

        viewModel.onRewardClicked("fb1")
        waitFor { if (opened.any { it is TopPayload }) null else opened.toString() }
        viewModel.onRewardClicked("fb2")
        viewModel.onRewardClicked("gone")
        waitFor { if (historyOpened == listOf("fb2", "gone")) null else historyOpened.toString() }
        assertEquals(1, opened.size)
    }

    @Test
    fun anUpdateThatCannotReachTheBackendShowsTheProblemStateWithARetry() {
        addRewards()
        server.close()
        val viewModel = startScreen(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))

        waitFor { if (viewModel.shown().singleOrNull() is ProblemStateVO) null else viewModel.shown().toString() }
        val problem = viewModel.shown().single() as ProblemStateVO
        assertEquals(BonusesProblemStateAction.ACTION_RETRY, problem.action)
    }
}
