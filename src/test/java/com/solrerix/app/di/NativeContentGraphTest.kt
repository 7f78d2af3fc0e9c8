package com.solrerix.app.di

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.ui.theme.ThemeManager
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.impl.fon.ui.locale.LocaleManager
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.settings.impl.fon.domain.repository.LocaleSettingsRepository
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.core.common.converter.JSONConverter
import com.solrerix.core.common.dispatchers.DispatchersProvider
import com.solrerix.data.content.impl.ContentRepository
import com.solrerix.data.core.config.impl.AppConfigRepository
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigLocalDataSource
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigRemoteDataSource
import com.solrerix.data.core.config.impl.datasource.external.mapper.ConfigDecryptor
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper
import com.solrerix.data.core.config.impl.datasource.internal.InternalConfigDataSource
import com.solrerix.data.core.config.impl.mapper.AppConfigMapper
import com.solrerix.data.device.info.impl.DeviceInfoRepository
import com.solrerix.data.locale.impl.LocaleRepository
import com.solrerix.data.theme.impl.ThemeRepository
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.core.config.impl.GetAppConfigUC
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.solrerix.ui.native_content.impl.NativeContentFragment
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.navigation.api.domain.IIntentHandler
import com.solrerix.ui.core.common.formatter.UrlFormatter
import com.solrerix.ui.core.routing.RouterV2
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.StubServer

/**
 * The rules page (NativeContentFragment V2) as its graph wires it: the fragment, injected through
 * its Hilt_ base, gets NativeContentViewModel from the registered committed factory, whose rules
 * delegate reads the "Content.RuleSection" entries from the stand-in CMS and shows the titled
 * sections in their sort order, a child entry numbered under its section; a user page shows its
 * CMS caption as the title, its markdown body and then its button.
 */
@RunWith(RobolectricTestRunner::class)
class NativeContentGraphTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }
    private val gson = Gson()
    private val screensSeen = mutableListOf<String>()

    @After
    fun stop() = server.close()

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    class HostActivity : AppCompatActivity(), IDrawerHostView {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}

        companion object { const val CONTAINER = 0x7f0a7778 }
    }

    private fun wireNativeContentGraph(activity: HostActivity) {
        val appMetaInfo = component.appMetaInfo()
        val deviceInfo = component.applicationGraph.deviceInfoProvider.get()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        val config = gson.fromJson(
            server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        val holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            appMetaInfo, ApplicationProvider.getApplicationContext(),
        )
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        val schedulers = object : ISchedulerProvider {
            override val ioScheduler: Scheduler = Schedulers.io()
            override val computationScheduler: Scheduler = Schedulers.computation()
            override val uiScheduler: Scheduler = Schedulers.trampoline()
        }
        val contentDataSource = ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder,
            stub<ISessionNetworkingProxy> { null }, clock, deviceInfo, stub<IScopeSettingsRepository> { null })
        val content = ContentRepository(ContentRepositoryRx(context, contentDataSource, json, deviceInfo, schedulers))

        val themes: Map<String, IAppTheme> = AppTheme.getAllThemes(appMetaInfo.appVariant).associateBy { it.id }
        val themeManager = ThemeManager(context.getSharedPreferences("theme_manager", Context.MODE_PRIVATE),
            AppTheme.getDefaultTheme(appMetaInfo.appVariant), themes)
        val localeManager = LocaleManager(context, appMetaInfo,
            LocaleSettingsRepository(context.getSharedPreferences("locale_settings", Context.MODE_PRIVATE), appMetaInfo))
        val dispatchers = DispatchersProvider()
        val deviceInfoRepository = DeviceInfoRepository(deviceInfo)
        val getAppConfigUC = GetAppConfigUC(
            AppConfigRepository(
                ExternalConfigRemoteDataSource(dispatchers, component.httpClientBuilder(), ConfigDecryptor(),
                    ExternalConfigMapper(), JSONConverter()),
                ExternalConfigLocalDataSource(context, ExternalConfigMapper(), dispatchers, JSONConverter()),
                InternalConfigDataSource(context, dispatchers),
                AppConfigMapper(),
            ),
            deviceInfoRepository,
        )
        val sendScreenViewEventUC = object : ISendScreenViewEventUC {
            override suspend fun invoke(screenName: String) { screensSeen += screenName }
        }
        NativeContentGraph(
            component, { content }, { LocaleRepository(localeManager) }, { ThemeRepository(themeManager) },
            { getAppConfigUC }, { UrlFormatter() }, { ImageUrlFormatter(UrlFormatter()) }, { stub<IAppFeatures> { null } },
            { stub<IIntentHandler> { null } }, { stub<ISponsorLogoProvider> { null } },
            { RouterV2(ActivityGraph.of(activity).routerProvider().get()) }, { sendScreenViewEventUC },
        )
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun showsTheRulesOfTheContentAsNumberedSections() {
        server.area<ContentArea>().apply {
            put("Content.RuleSection", "title", mapOf("text" to "Betting rules"))
            put("Content.RuleSection", "bets", mapOf("caption" to "Bets", "text" to "How bets are placed.", "sortOrder" to "2"))
            val general = put("Content.RuleSection", "general", mapOf("caption" to "General", "text" to "Who may bet.", "sortOrder" to "1"))
            put("Content.RuleSection", "age", mapOf("parent" to general.id, "text" to "Players are 18 or older.", "sortOrder" to "1"))
        }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        wireNativeContentGraph(activity)

        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, NativeContentFragment.instantiate(NativeContentPayloadV2(NativeRuleType.RULE, false)))
            .commitNow()

        val deadline = System.currentTimeMillis() + 20_000
        fun texts() = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        while (!texts().contains("2. Bets") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val shown = texts()
        assertTrue(shown.toString(), "Betting rules" in shown && shown.indexOf("1. General") in 0 until shown.indexOf("2. Bets"))
        assertTrue(shown.toString(), "1.1. Players are 18 or older." in shown)
        assertEquals("Rules", views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)
    }

    @Test
    fun showsAUserPageOfTheContentWithItsCaptionAndButton() {
        server.area<ContentArea>().put("Content.UserPage", "payouts", mapOf(
            "caption" to "Payouts", "body" to "Winnings are paid daily.", "buttonCaption" to "Withdraw", "buttonUrl" to "/account/withdraw"))
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        wireNativeContentGraph(activity)

        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, NativeContentFragment.instantiate(
                NativeContentPayloadV2(NativeRuleType.USER_PAGES, false, userPageName = "payouts")))
            .commitNow()

        val deadline = System.currentTimeMillis() + 20_000
        fun texts() = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        while (!texts().contains("Withdraw") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val shown = texts()
        assertTrue(shown.toString(), shown.indexOf("Winnings are paid daily.") in 0 until shown.indexOf("Withdraw"))
        assertEquals("Payouts", views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)
    }
}
