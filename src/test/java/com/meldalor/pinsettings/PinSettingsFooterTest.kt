/*
 * Robolectric tests that run the real application graph against a local StubServer. Each test
 * first fills the server's config and CMS areas. footerOfPinSettings then loads the config and
 * starts a plain activity carrying a PinSettingsPayload. It gets PinSettingsViewModel through the
 * component's view-model factory and waits for its footer state. The assertions compare that state
 * with what was put on the server, so the server must be filled before the helper runs.
 */
package com.meldalor.pinsettings

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.pinsettings.impl.ui.viewmodel.PinSettingsViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.domain.footer.model.FooterLink
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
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
import org.robolectric.annotation.Config
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.StubServer

/** The footer under the PIN settings, as the graph makes their view model, from the config and the CMS. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PinSettingsFooterTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The component's backend URL is pointed at the stub server before any config is loaded.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun footerOfPinSettings(): FooterState? {
        // The config is loaded and awaited first, within 20 seconds, so the footer is built from
        // this test's feature list.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The payload travels in the intent extras under "payload", which the activity's default
        // creation extras pass on to the view model.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", PinSettingsPayload())).setup().get()
        // The component's factory is layered over the activity's default factory, with the
        // activity's default creation extras.
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[PinSettingsViewModel::class.java]
        // An empty observer keeps the LiveData active so it starts producing values.
        viewModel.footerState.observeForever {}
        // Polls for up to 10 seconds. Each round runs 50 ms of main-looper time and sleeps 20 ms
        // so background work can post its result. A null after the deadline means no footer
        // arrived.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.footerState.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return viewModel.footerState.value
    }

    @Test
    fun `the footer shows the CMS contacts, texts and links in the screen's configured type`() {
        // all_page_footer turns the footer on as expanded for all screens, with a collapsed
        // override for pin_settings.
        server.area<ConfigArea>().features.add("all_page_footer", JsonParser.parseString(
            """{"enabled":true,"type":"expanded","custom_footers":[{"screen":"pin_settings","type":"collapsed"}]}"""))
        // The second link has an empty caption and is missing from the expected column1Links, so
        // links with empty captions are dropped.
        server.area<ContentArea>().put("Content.Footer", "footer", mapOf(
            "supportPhone" to "8 800 000-00-00", "email" to "help@meldalor.example", "callCenterInfo" to "Around the clock",
            "text1" to "18+", "text2" to "Adults only", "text3" to "Licence 42",
            "topMenuLinks1" to listOf(
                mapOf("object" to mapOf("caption" to "Rules", "url" to "/rules")),
                mapOf("object" to mapOf("caption" to "", "url" to "/empty")),
            ),
        ))

        // The cast fails the test unless the footer is Enabled.
        val footer = footerOfPinSettings() as FooterState.Enabled

        // The PIN settings screen has its own footer type in the config.
        assertEquals(FooterType.COLLAPSED, footer.footerType)
        assertEquals("8 800 000-00-00", footer.phone)
        assertEquals("Around the clock", footer.contactsInfo)
        // text1, text2 and text3 map to age, infoAge and licenseInfo, in that order.
        assertEquals(listOf("18+", "Adults only", "Licence 42"), listOf(footer.age, footer.infoAge, footer.licenseInfo))
        // Relative link URLs are joined to the configured domain with its trailing slash removed,
        // so "/rules" becomes the domain followed by "/rules".
        val site = component.configController().config.domainUrl!!.removeSuffix("/")
        assertEquals(listOf(FooterLink("Rules", "$site/rules")), footer.column1Links)
    }

    @Test
    fun `a footer switched off in the config is disabled`() {
        // Only CMS content is put and the config gets no all_page_footer entry; the footer comes
        // out Disabled despite the content.
        server.area<ContentArea>().put("Content.Footer", "footer", mapOf("supportPhone" to "8 800 000-00-00"))

        assertTrue(footerOfPinSettings() is FooterState.Disabled)
    }
}
