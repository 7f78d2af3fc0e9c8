/*
 * Exercises the consents view model without its fragment. Before each test, signIn sets up config
 * with four items (one of them unknown, "fax"), adds a footer content entry, loads the config, and
 * opens a session for a new account. viewModel() then starts an activity carrying the payload and
 * obtains the view model through the graph's factory. Each test observes items forever so the
 * LiveData is active, pumps the looper until toggles appear, changes one toggle, and checks both
 * the view model's state and the account profile on the server.
 */
package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.domain.uc.SystemAppSettingsUC
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.MarketingSettingsViewModel
import com.meldalor.feature.settings.impl.fon.ui.widget.MarketingToggleStateVO
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
import com.solrerix.app.AppTestRunner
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
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The marketing consents screen's view model as the graph makes it (SettingsGraph), for a client
 * signed in at the stand-in backend: the toggles the config lists, and a changed toggle saved on
 * the backend.
 */
@RunWith(AppTestRunner::class)
class MarketingSettingsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private lateinit var account: stub.server.Accounts.Account

    @Before
    fun signIn() {
        server.area<ConfigArea>().features.add("settings",
            JsonParser.parseString("""{"marketing_settings":{"items":["email","sms","fax","push"]}}"""))
        server.area<ContentArea>().put("Content.Footer", "footer", mapOf("supportPhone" to "8 800 000-00-00"))
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        account = server.accounts.create("ola@example.com", "pw-3")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun stop() = server.close()

    /**
     * Waits up to 10 seconds. idleFor advances the looper clock by 20 ms per round, so tasks
     * posted with short delays also run. On timeout it returns without failing.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun viewModel(): MarketingSettingsViewModel {
        // The payload goes in the intent's "payload" extra. A ComponentActivity's default creation
        // extras carry its intent extras as default arguments, so the factory can reach the
        // payload.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", MarketingSettingsPayload())).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[MarketingSettingsViewModel::class.java]
    }

    /**
     * Keeps only the toggle entries of items, dropping any other item types. A null value gives an
     * empty list.
     */
    private fun MarketingSettingsViewModel.toggles() =
        items.value.orEmpty().filterIsInstance<MarketingToggleStateVO>()

    @Test
    fun `a switched toggle is saved on the backend and shown on`() {
        val viewModel = viewModel()
        // Without an active observer a LiveData does not dispatch, and mediator sources stay
        // unsubscribed, so items might never fill.
        viewModel.items.observeForever {}
        idleUntil { viewModel.toggles().isNotEmpty() }
        // The config's unknown item is left out; the order is the config's.
        assertEquals(listOf(MarketingToggle.EMAIL, MarketingToggle.SMS, MarketingToggle.PUSH), viewModel.toggles().map { it.type })

        viewModel.acceptMarketingToggleCheckedChange(MarketingToggle.SMS, true)
        // The test waits on the view model's own SMS toggle showing enabled, then reads the server
        // profile.
        idleUntil { viewModel.toggles().firstOrNull { it.type == MarketingToggle.SMS }?.isEnabled == true }

        assertEquals(true, account.profile["smsAdvertAccepted"])
        assertEquals(false, account.profile["emailAdvertAccepted"])
        // With config order email, sms, push and only SMS switched on, the enabled flags read
        // false, true, false.
        assertEquals(listOf(false, true, false), viewModel.toggles().map { it.isEnabled })
    }

    @Test
    fun `push switched on while system notifications are off asks for the system settings and is still saved`() {
        // Writes "notifications off" into the "system_app_settings" preferences (mode 0 is
        // MODE_PRIVATE). This happens before the view model is created, so it sees notifications
        // disabled from the start.
        SystemAppSettingsUC(component.context().getSharedPreferences("system_app_settings", 0))
            .writeAreNotificationsEnabled(false)
        val viewModel = viewModel()
        viewModel.items.observeForever {}
        idleUntil { viewModel.toggles().isNotEmpty() }
        // Before any toggle changes, no system-settings dialog event has been emitted.
        assertNull(viewModel.showSystemPushSettingsDialogEvent.value)

        viewModel.acceptMarketingToggleCheckedChange(MarketingToggle.PUSH, true)
        // The test waits for both effects together: the push consent saved on the server, and the
        // dialog event emitted with a Unit value.
        idleUntil { account.profile["pushAdvertAccepted"] == true && viewModel.showSystemPushSettingsDialogEvent.value != null }

        assertEquals(Unit, viewModel.showSystemPushSettingsDialogEvent.value)
        assertEquals(true, account.profile["pushAdvertAccepted"])
    }
}
