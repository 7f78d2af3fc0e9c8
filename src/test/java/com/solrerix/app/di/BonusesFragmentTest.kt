package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.solrerix.app.AppTestRunner
import com.solrerix.data.content.impl.ContentRepository
import com.solrerix.data.theme.impl.ThemeRepository
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import java.lang.reflect.Proxy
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
import stub.server.BonusesArea
import stub.server.LoyaltyArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The bonuses screen V2 as the app wires it: the screen registered for its payload makes
 * BonusesFragment, injected through its Hilt_ base and BonusesFragmentGraph, whose view model
 * (BonusesScreenGraph) lists the signed-in client's rewards from the stand-in backend; a promo code
 * entered on its promo code page is activated at the backend.
 */
@RunWith(AppTestRunner::class)
class BonusesFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private lateinit var account: stub.server.Accounts.Account

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Before
    fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        account = server.accounts.create("bea@example.com", "pw-5")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun stop() = server.close()

    private fun wire() {
        val graph = component.applicationGraph
        val fragments = BonusesFragmentGraph(
            { ThemeRepository(graph.splashGraph.themeManager()) }, { stub<IIntentHandler> { null } }, graph.clockProvider,
            component::appMetaInfo, { stub<IRestrictionWidgetAgent> { null } },
            { stub<ISystemPushSettingsDialogViewDelegate> { null } },
        )
        val history = object : IHistoryCouponDetailsVMDelegate { override fun openHistoryDetails(rewardID: String) {} }
        BonusesScreenGraph(
            component.viewModelFactory(), graph.bonusesV2Graph, { app },
            { com.meldalor.core.money.impl.di.MoneyModule().provideCurrencyFormatter(graph.localeManagerProvider.get(), app,
                graph.profileGraph.profileWatcherProvider.get(), component.appMetaInfo()) },
            { ContentRepository(graph.splashGraph.contentRepository()) }, graph.loyaltyGraph.versionsRepositoryProvider,
            graph.sessionWatcherProvider, graph.jsonConverterProvider,
            { com.solrerix.ui.core.common.formatter.ImageUrlFormatter(com.solrerix.ui.core.common.formatter.UrlFormatter()) },
            graph.clockProvider, { stub<ISponsorLogoProvider> { null } }, { stub<IFavoriteFlagLoaderProvider> { null } },
            { history }, fragments.routerProvider, { object : ISendScreenViewEventUC { override suspend fun invoke(screenName: String) {} } },
        )
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun NativeContentGraphTest.HostActivity.open(payload: BonusesPayloadV2) {
        val screen = ActivityScreens.screensManager().getScreen(payload) as AppScreen.FragmentScreen<*, *>
        supportFragmentManager.beginTransaction()
            .replace(NativeContentGraphTest.HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
    }

    private fun waitFor(activity: NativeContentGraphTest.HostActivity, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(texts(activity).toString(), done())
    }

    private fun texts(activity: NativeContentGraphTest.HostActivity) =
        views(activity.window.decorView).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theScreenShowsTheClientsRewardsAndAPromoCodeEnteredOnItReachesTheBackend() {
        val state = server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport")
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        wire()
        val activity = Robolectric.buildActivity(NativeContentGraphTest.HostActivity::class.java).setup().get()

        activity.open(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))
        waitFor(activity) { "500 for sport" in texts(activity) }

        activity.open(BonusesPayloadV2(pageType = BonusesPageType.PROMO_CODE, promoCode = "GIFT5"))
        waitFor(activity) { views(activity.window.decorView).any { it is android.widget.EditText && it.isShown && it.text.toString() == "GIFT5" } }
        views(activity.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text.toString() == "Submit" }.performClick()
        waitFor(activity) { "GIFT5" in server.area<LoyaltyArea>().state(account.clientId).usedPromoCodes }
        assertEquals(setOf("GIFT5"), server.area<LoyaltyArea>().state(account.clientId).usedPromoCodes)
    }
}
