/*
 * Drives the bet sheet end to end under Robolectric against a local StubServer. The test loads the
 * remote config, waits for the load balancer, signs in, then puts the coupon mode bar, the
 * fast-bet bar and a BetBottomSheet into a CoordinatorLayout and binds them to the sheet graph's
 * VM delegate through BottomSheetBetViewDelegate. Selecting a coupon item on the bet use case must
 * expand the sheet and show the quote. Typing a stake and clicking the place-bet button must then
 * lower the server-side balance. The idle() and waitFor() helpers pump the main looper between
 * short real-time sleeps, because the work runs on background schedulers.
 */
package com.meldalor.betting.sheet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSlipAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.BetSheetProcess
import com.solrerix.app.di.ProcessAccess
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Proxy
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
import stub.server.StubServer
import stub.server.accounts

/**
 * The bet bottom sheet on a betting screen, as the screens wire it: the view delegate over the
 * widgets and the delegate the sheet graph makes on the program's bet use case, signed in at the
 * stand-in backend. A quote tapped opens the sheet with the quote on it (named as the slip's update
 * from the stand-in line names it), and a stake typed and
 * "Place bet" pressed there places the bet and charges the account.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BottomSheetBetViewDelegateTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * Started at construction, so each test instance gets its own server; it is closed in stop().
     */
    private val server = StubServer().start()
    /**
     * Points the graph's backend URL at the server before any config or network call is made.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Balance of 1000 on the server side; a stake of 100 must leave 900.
     */
    private val account = server.accounts.create("bettor@example.com", "secret-1").apply { saldo = 1_000.0 }
    /**
     * Holds the test's own subscription to the use case's state streams; disposed in stop().
     */
    private val disposables = CompositeDisposable()
    /**
     * Handed to the VM delegate and the sign-up delegate; disposing its onClearDisposables in
     * stop() ends their subscriptions.
     */
    private val scopes = ScopesProvider()
    /**
     * Filled by the router proxy on each openScreen call; the test expects it to stay empty.
     */
    private val opened = mutableListOf<BaseScreenPayload>()

    /**
     * Builds a reflection proxy of interface T that passes each call's method name and arguments
     * to onCall. The default answers null to everything. The function is inline with reified T so
     * that T::class.java can be read at runtime.
     */
    private inline fun <reified T> proxy(crossinline onCall: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            onCall(method.name, args)
        } as T

    /**
     * Stops the subscriptions and the balancer's polling before closing the server, so background
     * work ends before its backend goes away.
     */
    @After
    fun stop() {
        scopes.onClearDisposables.dispose()
        disposables.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun idle() {
        // Runs main-looper tasks due within the next 50 ms of Robolectric's clock. The sleep that
        // follows gives background scheduler threads real time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /**
     * Calls idle() until condition holds or 30 s of wall time pass, then asserts it. A failure
     * message carries what, the shown() snapshot and the server's request log.
     */
    private fun waitFor(what: String, shown: () -> Any? = { null }, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) idle()
        assertTrue("$what; shown ${shown()}; served ${server.log}", condition())
    }

    /**
     * Lists the view and all its descendants depth-first, each parent before its children; a group
     * with two leaf children yields three views.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * A coupon item for an upcoming event with the given ids and odds; every optional field is
     * null or false and no flag marks it blocked, finished or removed.
     */
    private fun quote(eventID: Int, quoteID: Int, quoteValue: Double) = CouponItem(
        lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = eventID, eventID = eventID, eventKindID = null,
        eventName = "Event $eventID", score = null to null, specialScore = null, isScoreHiddenFromUser = false,
        startTimeMillis = null, liveTimer = null, quoteID = quoteID, quoteName = "Quote $quoteID",
        quoteValue = quoteValue, paramValue = null, lowParamValue = null, highParamValue = null,
        paramString = null, hasFlexParam = null, isEventBlocked = false, isEventFinished = false,
        isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
        analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null
    )

    @Test
    fun `a tapped quote opens the sheet with the quote, and a stake placed there charges the account`() {
        // The timeout turns a hung config load into a failed test instead of a stuck one.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait returns false on timeout, so the assertion fails if the balancer is not
        // ready within 30 s.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(30, TimeUnit.SECONDS))
        // Signs in as the account created above, which the bet is later charged to.
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        // Quote taps go into this use case; the test calls it directly instead of tapping a quote.
        val betUC: IBetUC = BetSlipAccess.betUC(component)
        val streams = mutableListOf<BetStateStreams>()
        // Any emission shows that the use case's streams have started.
        disposables.add(betUC.rxStateStreams.subscribe { streams += it })

        // setup() takes the activity through create, start and resume. The theme is set before any
        // widget is built, because the widgets read its attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
            setTheme(AppTheme.FonLight.styleResId)
        }
        // The root must be a CoordinatorLayout: BottomSheetBehavior works only as the behavior of
        // a CoordinatorLayout child.
        val root = CoordinatorLayout(activity).also { activity.setContentView(it) }
        val couponModeBar = CouponModeBar(activity).also { root.addView(it) }
        val fastBetBar = FastBetBarWidget(activity).also { root.addView(it) }
        val sheet = BetBottomSheet(activity)
        // Setting the behavior in the layout params is what lets BottomSheetBehavior.from(sheet)
        // find it later; without it, from throws.
        root.addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { behavior = BottomSheetBehavior<BetBottomSheet>() })
        val delegate = component.betSheetGraph.bottomSheetBetVMDelegate(scopes, SystemPushSettingsDialogVMDelegate())
        BottomSheetBetViewDelegate(
            router = proxy { name, args -> if (name == "openScreen") opened += args!![0] as BaseScreenPayload; null },
            vmDelegate = delegate, couponModeBar = couponModeBar, betBottomSheet = sheet, makeDepositWidget = null,
            fastBetBarWidget = fastBetBar, restrictionWidget = null, unauthorizedControlsWidget = null, appBarLayout = null,
            applyChangesOverlayWidgetController = null, inAppMessagingPopupsUC = null,
            taxInfoViewDelegate = TaxInfoViewDelegate(TestAppMetaInfo()),
            unauthorizedControlsViewDelegate = proxy<IUnauthorizedControlsViewDelegate>(),
            signUpVMDelegate = ProcessAccess.processGraph(component).let { graph -> BetSheetProcess.signUp(graph, scopes) },
            systemPushSettingsDialogViewDelegate = proxy<ISystemPushSettingsDialogViewDelegate>(),
        ).observe(activity)
        // The delegate's subscriptions start on the computation scheduler: its first state (none
        // yet) shows they are live, so the quote tapped next is heard.
        var states = 0
        // observeForever needs no lifecycle owner, so every state change is counted at once.
        delegate.currentState.observeForever { states++ }
        waitFor("the slip starts") { states > 0 && streams.isNotEmpty() }
        // Twenty more steps, which is 1 s of looper time plus 0.4 s of sleep, let startup work
        // settle before the selection.
        repeat(20) { idle() }

        // Quote 921 on event 1002 at odds 1.5. Completion means only that the use case accepted
        // the item; the sheet reacts asynchronously.
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(30, TimeUnit.SECONDS)

        val behavior = BottomSheetBehavior.from(sheet)
        waitFor("the sheet opens") { behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // Read from resources, so the check follows whatever label the app's strings give the
        // button.
        val placeBet = activity.getString(com.meldalor.R.string.action_place_bet)
        // A function rather than a list, so each poll reads the texts shown at that moment.
        val texts = { views(sheet).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } }
        // windowed(3) requires the three texts to be adjacent and in this order in depth-first
        // view order. "1.50" is the odds 1.5 with two decimals.
        waitFor("the sheet shows the quote and the place-bet button", texts) {
            listOf("Liverpool — Everton", "Liverpool", "1.50") in texts().windowed(3) &&
                views(sheet).any { it is Button && it.isShown && it.text.toString() == placeBet }
        }

        // single() also asserts that the sheet has exactly one edit field.
        views(sheet).filterIsInstance<EditText>().single().setText("100")
        // Lets the typed stake reach the delegate before the click.
        idle()
        views(sheet).filterIsInstance<Button>().first { it.text.toString() == placeBet }.performClick()

        // 1000 − 100 = 900. Exact comparison works because both values are whole numbers.
        waitFor("the bet is charged") { account.saldo == 900.0 }
        // Placing the bet must not route to any screen.
        assertEquals(emptyList<BaseScreenPayload>(), opened)
    }
}
