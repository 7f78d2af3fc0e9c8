package com.solrerix.app.di

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.helper.HmacSigner
import com.meldalor.core.commons.ui.theme.ThemeManager
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.config.api.domain.IAppFeatures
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
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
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
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.core.common.formatter.UrlFormatter
import com.solrerix.ui.core.routing.RouterV2
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.main.PasswordRecoveryMainFragment
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ConfigArea
import stub.server.PasswordRecoveryArea
import stub.server.StubServer
import stub.server.accounts

/**
 * Password recovery V2 as its screens run, wired by PasswordRecoveryGraph and
 * PasswordRecoveryScreensGraph, on the stand-in backend: the host shows the contact form, the
 * code step once the process waits for the code, the new-password step once the code is taken,
 * and the completion dialog; a wrong code and an unknown contact are shown as the process answers
 * them.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryScreensTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }
    private val gson = Gson()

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

        companion object { const val CONTAINER = 0x7f0a7779 }
    }

    private fun wire(activity: HostActivity) {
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
        val sessionProxy = stub<ISessionNetworkingProxy> { null }
        val contentDataSource = ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder,
            sessionProxy, clock, deviceInfo, stub<IScopeSettingsRepository> { null })
        val content = ContentRepository(ContentRepositoryRx(context, contentDataSource, json, deviceInfo, schedulers))
        val themes: Map<String, IAppTheme> = AppTheme.getAllThemes(appMetaInfo.appVariant).associateBy { it.id }
        val themeManager = ThemeManager(context.getSharedPreferences("theme_manager", Context.MODE_PRIVATE),
            AppTheme.getDefaultTheme(appMetaInfo.appVariant), themes)
        val localeManager = LocaleManager(context, appMetaInfo,
            LocaleSettingsRepository(context.getSharedPreferences("locale_settings", Context.MODE_PRIVATE), appMetaInfo))
        val localeRepository = LocaleRepository(localeManager)
        val dispatchers = DispatchersProvider()
        val getAppConfigUC = GetAppConfigUC(
            AppConfigRepository(
                ExternalConfigRemoteDataSource(dispatchers, component.httpClientBuilder(), ConfigDecryptor(),
                    ExternalConfigMapper(), JSONConverter()),
                ExternalConfigLocalDataSource(context, ExternalConfigMapper(), dispatchers, JSONConverter()),
                InternalConfigDataSource(context, dispatchers),
                AppConfigMapper(),
            ),
            DeviceInfoRepository(deviceInfo),
        )
        val router = RouterV2(ActivityGraph.of(activity).routerProvider().get())
        val sendScreenViewEventUC = object : ISendScreenViewEventUC { override suspend fun invoke(screenName: String) {} }
        val registrationPromoUC = stub<IRegistrationPromoUC> { null }
        val analytics = stub<IAnalyticsController> { null }
        val graph = PasswordRecoveryGraph(
            component, { context }, { OkHttpClient.Builder() }, { component.gsonBuilder() }, { holder },
            { sessionProxy }, { clock }, { deviceInfo }, { localeRepository }, { content }, { router },
            { sendScreenViewEventUC }, { registrationPromoUC }, { analytics },
        )
        PasswordRecoveryScreensGraph(
            component, graph, { ThemeRepository(themeManager) }, { themeManager }, { localeManager }, { localeRepository },
            { content }, { getAppConfigUC }, { UrlFormatter() }, { ImageUrlFormatter(UrlFormatter()) },
            { stub<IAppFeatures> { null } }, { appMetaInfo }, { deviceInfo }, { schedulers }, { stub<IIntentHandler> { null } },
            { router }, { sendScreenViewEventUC }, { registrationPromoUC }, { analytics },
        )
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun allViews(activity: HostActivity): List<View> =
        views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() }

    private fun texts(activity: HostActivity) =
        allViews(activity).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    private fun awaitView(activity: HostActivity, what: String, find: (List<View>) -> View?): View {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            find(allViews(activity).filter { it.isShown })?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$what not shown; texts: ${texts(activity)}")
    }

    private fun awaitText(activity: HostActivity, text: String) =
        awaitView(activity, text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }

    private fun open(): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        wire(activity)
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, PasswordRecoveryMainFragment.instantiate(PasswordRecoveryPayloadV2()))
            .commitNow()
        return activity
    }

    /** Types the phone into the contact form and asks for the code. */
    private fun askForCode(activity: HostActivity, phone: String) {
        val input = awaitView(activity, "phone input") { views -> views.filterIsInstance<EditText>().firstOrNull() } as EditText
        input.setText(phone)
        val submit = awaitText(activity, "Get code")
        awaitView(activity, "enabled Get code") { submit.takeIf { it.isEnabled } }.performClick()
    }

    private fun signIn(login: String, password: String): String? {
        val body = linkedMapOf<String, Any?>("loginIdent" to login, "loginMethod" to "login")
        HmacSigner.sign(body, password.toCharArray())
        val request = Request.Builder().url("${server.baseUrl}session/login/createProcess")
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { response ->
            return gson.fromJson(response.body!!.string(), Map::class.java)["processState"] as String?
        }
    }

    @Test
    fun theCodeAndANewPasswordRecoverTheAccount() {
        server.accounts.create("+79990001122", "old-secret")
        val activity = open()

        askForCode(activity, "+79990001122")
        awaitText(activity, "Enter the code sent to your phone")
        val pin = awaitView(activity, "code") { views -> views.filterIsInstance<PinWidget>().firstOrNull() } as PinWidget
        pin.setText(server.area<PasswordRecoveryArea>().codeOf("+79990001122"))

        awaitText(activity, "At least 6 characters")
        val password = awaitView(activity, "password") { views ->
            views.filterIsInstance<EditText>().firstOrNull { it !is PinWidget && it.isShown }
        } as EditText
        password.setText("new-secret")
        val save = awaitText(activity, "Save password")
        awaitView(activity, "enabled Save password") { save.takeIf { it.isEnabled } }.performClick()

        awaitText(activity, "Password changed")
        assertEquals("rejected", signIn("+79990001122", "old-secret"))
        assertEquals("completed", signIn("+79990001122", "new-secret"))
    }

    @Test
    fun aWrongCodeIsShownWithTheAttemptsLeftAndClearedAndAShortPasswordCannotBeSaved() {
        server.accounts.create("+79990003344", "old-secret")
        val activity = open()

        askForCode(activity, "+79990003344")
        val pin = awaitView(activity, "code") { views -> views.filterIsInstance<PinWidget>().firstOrNull() } as PinWidget
        val code = server.area<PasswordRecoveryArea>().codeOf("+79990003344")!!
        pin.setText(code.map { if (it == '9') '0' else it + 1 }.joinToString(""))

        awaitText(activity, "Wrong code. Attempts left: 2")
        awaitText(activity, "Retry").performClick()
        awaitView(activity, "cleared code") { pin.takeIf { it.text.isNullOrEmpty() } }

        pin.setText(code)
        val password = awaitView(activity, "password") { views ->
            views.filterIsInstance<EditText>().firstOrNull { it !is PinWidget && it.isShown }
        } as EditText
        password.setText("abc")
        awaitText(activity, "The password does not meet the requirements")
        assertFalse(awaitText(activity, "Save password").isEnabled)
        assertEquals("completed", signIn("+79990003344", "old-secret"))
    }

    @Test
    fun anUnknownContactIsRejectedWithTheServersReasonAsTitleAndMessage() {
        val activity = open()

        askForCode(activity, "+79990005566")

        awaitText(activity, "Client not found")
        awaitText(activity, "Check the phone or e-mail")
        assertTrue(texts(activity).contains("Get code"))
    }
}
