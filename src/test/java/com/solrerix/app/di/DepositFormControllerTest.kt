/*
 * Builds a DepositFormController directly over a themed host activity, with the app component's
 * dependencies pointed at a stub server, and checks what the rendered FormWidget does. One test
 * checks the first-deposit promo text as the amount changes; the other checks that the bank search
 * field opens a screen through the router. Each test makes the host with Robolectric, builds the
 * controller through the helper, parses a Form from JSON with Gson and calls populate. It then
 * idles the main looper before searching the view tree with the recursive views helper. A server
 * is started for each test instance and closed after each test.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.impl.domain.CurrencyFormatter
import com.meldalor.form.impl.fon.sdklegacy.IFilePickCallback
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.form.impl.fon.sdklegacy.model.LimitDTO
import com.meldalor.payments.commons.domain.model.FirstDepositPromo
import java.lang.reflect.Proxy
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.navigation.api.IRouter
import com.meldalor.form.impl.fon.ui.widget.FormSearchView
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.callback.IFirstDepositPromoCallback
import com.meldalor.payments.impl.fon.ui.controller.DepositFormController
import com.meldalor.payments.impl.fon.ui.widget.FirstDepositPromoWidget
import com.meldalor.payments.impl.fon.ui.widget.FormWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.core.common.formatter.UrlFormatter
import io.reactivex.functions.Action
import java.math.BigDecimal
import java.time.Duration
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * A deposit form built by DepositFormController (the app's config from the stand-in backend, its repository):
 * with the back office's first-deposit promo, the promo block goes into the form above the amount and
 * follows the amount typed (the minimum's prompt, then the free bets text within the range).
 */
@RunWith(AppTestRunner::class)
class DepositFormControllerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set as the component is created, before any graph is used, so every
     * request goes to this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val graph = component.applicationGraph

    @After
    fun stop() = server.close()

    /**
     * The theme is set before super.onCreate, so views the controller inflates can resolve the app
     * theme's attributes.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Flattens the view tree depth-first with the root first, then each child's subtree in child
     * order; a view that is not a ViewGroup yields only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The card system's form controller over [host], as the deposit page makes it. */
    private fun controller(host: HostActivity, router: IRouter, promo: FirstDepositPromo?): DepositFormController {
        // Looks up the RUB currency that the formatter's currency lambda returns.
        val rub = graph.currencyFactoryProvider.get().getInstance("RUB")
        // Every callback is a no-op, the files contract is registered on the host's result
        // registry under the key "files", and facilityID is "card".
        return DepositFormController(
            lifecycle = host.lifecycle, router = router,
            firstDepositPromo = promo,
            firstDepositPromoCallback = object : IFirstDepositPromoCallback {
                // Help clicks are ignored because neither test opens the promo help.
                override fun onHelpClicked(text: String?, rulesUrlCaption: String?, rulesUrl: String?) {}
            },
            depositRepository = graph.paymentsGraph.depositRepositoryProvider.get(), activity = host,
            schedulerProvider = component.schedulerProvider(),
            currencyFormatter = CurrencyFormatter({ Locale.US }, { rub }, { 2 }),
            uiEventCallback = {}, currencyFactory = graph.currencyFactoryProvider.get(), clock = graph.clockProvider.get(),
            appMetaInfo = component.appMetaInfo(), analyticsController = graph.analyticsControllerProvider.get(),
            dataAccumulator = null, deviceInfo = graph.deviceInfoProvider.get(), themeManager = graph.splashGraph.themeManager(),
            facilityID = "card", offerId = null, depositFrom = ProductAnalyticEvent.DepositFrom.profil,
            feeItems = null, favouriteSums = null, favouriteSumsSettingsClickListener = Action {},
            editCardCallback = { _, _, _, _, _, _ -> }, deleteCardCallback = {}, appFeatures = graph.appFeaturesProvider.get(),
            imageUrlFormatter = ImageUrlFormatter(UrlFormatter()), monetaryDescriptionCallback = {},
            getFilesContract = host.activityResultRegistry.register("files", ActivityResultContracts.StartActivityForResult()) {},
            extraInfoFilePickerCallback = IFilePickCallback { _, _, _ -> },
        )
    }

    @Test
    fun theFirstDepositPromoFollowsTheAmount() {
        // The config is loaded and awaited for up to 20 seconds before the controller or
        // repository is used.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val rub = graph.currencyFactoryProvider.get().getInstance("RUB")
        // The promo's texts and amounts are keyed by RUB: the prompt "From 500" and the amounts
        // 500 and 5000 that bound its range.
        val promo = FirstDepositPromo("First deposit", null, null, emptyMap(), emptyMap(),
            mapOf(rub to "From 500"), mapOf(rub to Amount(BigDecimal(500), rub)), mapOf(rub to Amount(BigDecimal(5000), rub)), emptyMap())
        val controller = controller(host, ActivityGraph.of(host).routerProvider().get(), promo)
        val form = Gson().fromJson("""{"fields":[{"name":"amount","type":"amount","caption":"Amount"}]}""", Form::class.java)
        // The form's own limits of 100 to 10000 RUB are wider than the promo's 500 to 5000, so the
        // promo range is what changes the text.
        val vo = DepositFormVO("card", null, null, FacilityDTO.Limits(Gson().fromJson("""{"currencyCode":"RUB","min":"100","max":"10000"}""", LimitDTO::class.java)),
            form, null, ProductAnalyticEvent.DepositFrom.profil, null, null)
        val widget = FormWidget(host)
        host.setContentView(widget)
        controller.populate(widget, vo)
        // Half a second of main looper time lets the controller's scheduled work add the promo
        // block.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // single() fails the test if there is no promo widget or more than one.
        val promoWidget = views(widget).filterIsInstance<FirstDepositPromoWidget>().single()
        val content = promoWidget.findViewById<TextView>(R.id.content_tv)
        assertEquals("From 500", content.text.toString())
        // 1000 lies between 500 and 5000, so the block should switch from the minimum prompt to
        // the free bets text.
        views(widget).filterIsInstance<EditText>().first().setText("1000")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(app.getString(R.string.first_deposit_promo_deposit_to_freebets), content.text.toString())
        host.finish()
    }

    @Test
    fun theBankSearchOfAFormWithoutAnOfficesFieldOpens() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val opened = mutableListOf<Any?>()
        // A dynamic proxy implements IRouter: it records the first argument of each openScreen
        // call and returns null from every method.
        val router = Proxy.newProxyInstance(IRouter::class.java.classLoader, arrayOf(IRouter::class.java)) { _, m, args ->
            if (m.name == "openScreen") opened += args[0]
            null
        } as IRouter
        val controller = controller(host, router, promo = null)
        // The form has a single search field with dataSuggest "banks" and no offices field.
        val form = Gson().fromJson("""{"fields":[{"name":"bank","type":"search","caption":"Bank","dataSuggest":"banks"}]}""", Form::class.java)
        val widget = FormWidget(host)
        host.setContentView(widget)
        // No limits and no promo are given, so the form holds only the search field.
        controller.populate(widget, DepositFormVO("card", null, null, null, form, null, ProductAnalyticEvent.DepositFrom.profil, null, null))
        shadowOf(Looper.getMainLooper()).idle()

        views(widget).filterIsInstance<FormSearchView>().single().performClick()
        // Exactly one screen must have been opened, a BankSearchPayload whose title is the field's
        // caption "Bank".
        assertEquals("Bank", (opened.single() as BankSearchPayload).parentFieldTitle)
        host.finish()
    }
}
