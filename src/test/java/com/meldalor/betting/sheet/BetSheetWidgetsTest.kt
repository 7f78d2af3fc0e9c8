/*
 * Drives the bet bottom sheet end to end under Robolectric against a local stub server. Most tests
 * sign a funded account in, wire a sheet, coupon bar and fast-bet bar to a new view-model
 * delegate, tap a quote through the bet use case, then act on the visible views and poll them. The
 * polling helpers run the main looper until a condition holds or 30 seconds pass, and on failure
 * report what was shown and the server's log. The server, component, account, disposables and
 * scopes last for one test and are torn down in stop. The lateinit fields are set only by
 * wireScreen and openSheetOnQuote, so those must run before anything reads them.
 */
package com.meldalor.betting.sheet

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetVMDelegate
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.SingleBetInfoWidget
import android.net.Uri
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.commons.domain.usecase.internal.couponshare.CouponUriEncoder
import com.meldalor.betting.impl.ui.widget.internal.ToggleWidget
import com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemSetupFavouriteStakesWidget
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.coupon.api.domain.data.BetType
import java.math.BigDecimal
import com.meldalor.coupon.impl.ui.widget.CouponItemWidget
import com.meldalor.feature.coupon.impl.R as CouponR
import com.meldalor.core.api.data.EventSubscriptionType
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
import com.solrerix.app.di.BetSheetAccess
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.BonusesArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The bet bottom sheet's own widgets, wired as the betting screens wire the sheet: the post-bet
 * subscription choices ([com.meldalor.betting.impl.ui.widget.PostBetSubscriptionWidget]: a bet
 * placed on an upcoming event leaves a switch to follow the coupon's result and one to be told when
 * the event starts) and the carousel's add-to-cart item, which puts the single bet's quote in the
 * cart.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BetSheetWidgetsTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The backend URL is set when the component is taken, before any config load or sign-in, so
     * the test's requests go to the stub server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * The starting balance of 1000 lets a bet be checked by its charge: a stake of 100 leaves
     * saldo at exactly 900.
     */
    private val account = server.accounts.create("bettor@example.com", "secret-1").apply { saldo = 1_000.0 }
    /**
     * Holds the test's own Rx subscriptions; stop disposes them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Handed to every delegate this test makes; disposing its onClearDisposables in stop ends
     * their subscriptions.
     */
    private val scopes = ScopesProvider()
    /**
     * Filled by the proxy router in wireScreen with the first argument of each openScreen call.
     */
    private val opened = mutableListOf<BaseScreenPayload>()
    private lateinit var betUC: IBetUC

    /**
     * Builds a dynamic proxy for interface T: every call passes its method name and arguments to
     * onCall and returns what onCall returns. By default that is null, so T's called methods must
     * return an object or nothing. Interfaces the view delegate needs but these tests never check
     * are filled this way.
     */
    private inline fun <reified T> proxy(crossinline onCall: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            onCall(method.name, args)
        } as T

    /**
     * Ends the delegate's and the test's subscriptions first, then stops the load balancer's
     * updates, and closes the server last.
     */
    @After
    fun stop() {
        scopes.onClearDisposables.dispose()
        disposables.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Runs 50 ms of Robolectric's main-looper time so posted work and LiveData dispatch happen. It
     * then sleeps 20 ms of real time so work on background schedulers can move on between rounds.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /**
     * Polls idle until condition holds or 30 s of real time pass, then checks condition once more
     * so a late success still passes. The failure message joins what, the shown() text (null by
     * default) and the server's request log.
     */
    private fun waitFor(what: String, shown: () -> Any? = { null }, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) idle()
        assertTrue("$what; shown ${shown()}; served ${server.log}", condition())
    }

    /**
     * Flattens a view tree depth first, the view itself before its children in child order; hidden
     * views are included, so callers filter on isShown.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Builds an upcoming-line item whose rootEventID equals eventID, named "Event <eventID>" and
     * "Quote <quoteID>", with no start time, parameters, score or combo parts. For example,
     * quote(1002, 921, 1.5) is the item the tests tap.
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

    private lateinit var activity: AppCompatActivity
    private lateinit var sheet: BetBottomSheet
    private lateinit var couponModeBar: CouponModeBar
    private lateinit var delegate: BottomSheetBetVMDelegate
    /**
     * Every BetStateStreams the use case emits, collected by openSheetOnQuote; the list is
     * non-empty once the slip has started.
     */
    private val streams = mutableListOf<BetStateStreams>()

    /** A betting screen's sheet and coupon bar, wired to a new view model delegate as the screens wire them. */
    private fun wireScreen() {
        // setup() takes the activity through create, start and resume; the app theme is applied
        // afterwards, before any widget is inflated.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
            setTheme(AppTheme.FonLight.styleResId)
        }
        // A CoordinatorLayout root lets the sheet carry a BottomSheetBehavior in its layout
        // params, which is where BottomSheetBehavior.from(sheet) finds it later.
        val root = CoordinatorLayout(activity).also { activity.setContentView(it) }
        couponModeBar = CouponModeBar(activity).also { root.addView(it) }
        val fastBetBar = FastBetBarWidget(activity).also { root.addView(it) }
        sheet = BetBottomSheet(activity)
        root.addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { behavior = BottomSheetBehavior<BetBottomSheet>() })
        // Each call makes a new delegate from the component's sheet graph, bound to this test's
        // scopes. A second wireScreen therefore replaces the delegate field as well as the views.
        delegate = component.betSheetGraph.bottomSheetBetVMDelegate(scopes, SystemPushSettingsDialogVMDelegate())
        // Joins the views to the delegate. Optional widgets are passed as null, and the router
        // proxy records openScreen payloads and returns null for every call. observe(activity)
        // starts the joining with the activity.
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
    }

    /**
     * The sheet wired as the betting screens wire it, opened on a tapped quote of an upcoming event;
     * [afterAnotherScreen]: another betting screen's view model was made and cleared before the tap.
     */
    private fun openSheetOnQuote(afterAnotherScreen: Boolean = false) {
        // The config must be loaded before the load balancer starts and the user signs in.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait returns false on a 30 s timeout, so the test fails here if the balancer
        // never gets ready.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(30, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        // Taken after sign-in; this is the process-wide use case the quote is selected through.
        betUC = BetSlipAccess.betUC(component)
        disposables.add(betUC.rxStateStreams.subscribe { streams += it })

        wireScreen()
        // The delegate's subscriptions start on the computation scheduler: its first state (none
        // yet) shows they are live, so the quote tapped next is heard.
        var states = 0
        // Counts every state the delegate emits, including its first, empty one.
        delegate.currentState.observeForever { states++ }
        waitFor("the slip starts") { states > 0 && streams.isNotEmpty() }
        // Twenty more rounds, at least a second of looper time, let the rest of the startup settle
        // before the tap.
        repeat(20) { idle() }
        // Makes a second delegate on its own scopes and clears them again, so the tap below
        // follows another betting screen's view model being made and cleared.
        if (afterAnotherScreen) ScopesProvider().let { other ->
            component.betSheetGraph.bottomSheetBetVMDelegate(other, SystemPushSettingsDialogVMDelegate())
            other.onClearDisposables.clear()
        }

        // Waits up to 30 s for the selection to complete; the waits below check what the sheet
        // then shows.
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(30, TimeUnit.SECONDS)

        // The sheet counts as open only when its behavior reaches STATE_EXPANDED.
        waitFor("the sheet opens") { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_EXPANDED }
        val placeBet = activity.getString(com.meldalor.R.string.action_place_bet)
        // Gives the visible texts of the sheet; it is passed as the shown text for the failure
        // message.
        val texts = { views(sheet).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } }
        // The expected names are not the item's own "Event 1002" and "Quote 921", so this passes
        // only once a single-bet row shows the names served for the quote. The value 1.5 must also
        // show as "1.50", and a visible place-bet button must exist.
        waitFor("the sheet shows the quote and the place-bet button", texts) {
            views(sheet).filterIsInstance<SingleBetInfoWidget>().any { row -> row.isShown &&
                listOf(R.id.event_name_tv, R.id.quote_name_tv, R.id.quote_tv).map { row.findViewById<TextView>(it).text.toString() } ==
                    listOf("Liverpool — Everton", "Liverpool", "1.50") } &&
                views(sheet).any { it is Button && it.isShown && it.text.toString() == placeBet }
        }
    }

    @Test
    fun `after a bet on an upcoming event the sheet offers to follow the event's start and the coupon's result`() {
        openSheetOnQuote()
        val placeBet = activity.getString(com.meldalor.R.string.action_place_bet)
        // The sheet has exactly one EditText, the stake field; single() fails if there are none or
        // several.
        views(sheet).filterIsInstance<EditText>().single().setText("100")
        // One idle round lets the typed stake reach the delegate before the button is clicked.
        idle()
        views(sheet).filterIsInstance<Button>().first { it.text.toString() == placeBet }.performClick()

        // 1000 minus the stake of 100 gives 900, which shows the server has taken the bet.
        waitFor("the bet is charged") { account.saldo == 900.0 }
        val switches = { views(sheet).filterIsInstance<SwitchCompat>().filter { it.isShown }.map { it.text.toString() } }
        // The coupon switch's text depends on the useBettingTermsV2 feature in the served config,
        // so the expected string is picked the same way.
        val coupon = activity.getString(if (BetSheetAccess.appFeatures(component).useBettingTermsV2)
            R.string.coupon_bet_success_subscribe_to_coupon_3 else R.string.coupon_bet_success_subscribe_to_coupon2)
        // Exactly two visible switches are expected, in this order: the coupon's result first,
        // then the event's start.
        waitFor("the post-bet subscription switches show", switches) {
            switches() == listOf(coupon, activity.getString(R.string.coupon_bet_success_subscribe_to_upcoming_event))
        }
    }

    @Test
    fun `after a bet the requests to follow the coupon and the event each finish`() {
        openSheetOnQuote()
        val placeBet = activity.getString(com.meldalor.R.string.action_place_bet)
        views(sheet).filterIsInstance<EditText>().single().setText("100")
        idle()
        views(sheet).filterIsInstance<Button>().first { it.text.toString() == placeBet }.performClick()
        // Both facts are awaited together: the charge confirms the bet, and two visible switches
        // confirm the post-bet state.
        waitFor("the post-bet subscription switches show") { account.saldo == 900.0 && views(sheet).count { it is SwitchCompat && it.isShown } == 2 }

        // The sheet's own use case, which holds the placed bet.
        var finished = 0
        // The calls go to the delegate's own betUC rather than the betUC field. They are a
        // subscribe to the coupon, an unsubscribe marked as blocked, and a subscribe to the
        // event's start. Each completion raises finished, and an error is rethrown as an
        // AssertionError.
        listOf(
            delegate.betUC.subscribeToCoupon(shouldSubscribe = true, isSubscriptionBlocked = false),
            delegate.betUC.subscribeToCoupon(shouldSubscribe = false, isSubscriptionBlocked = true),
            delegate.betUC.subscribeToEvent(EventSubscriptionType.EVENT_START, shouldSubscribe = true, isSubscriptionBlocked = false),
        ).forEach { disposables.add(it.subscribe({ finished++ }, { throw AssertionError(it) })) }
        // Needs all three requests to complete within 30 s.
        waitFor("all three requests finish, $finished did") { finished == 3 }
    }

    @Test
    fun `a quote tapped after another betting screen was opened and closed opens this screen's sheet`() {
        // The test consists of the waits inside openSheetOnQuote: this screen's sheet must still
        // expand and show the quote after the other delegate was made and cleared.
        openSheetOnQuote(afterAnotherScreen = true)
    }

    @Test
    fun `the single bet's add-to-cart item puts the quote in the cart and shows it there`() {
        openSheetOnQuote()
        // The cart repository from the bet slip graph; its acceptedCouponItemsCount is the count
        // checked here.
        val cart = BetSlipAccess.betSlipGraph(component).cartRepositoryProvider.get()
        val addToCart = sheet.findViewById<View>(R.id.add_to_cart_tv)
        assertTrue(addToCart.isShown)
        // The cart starts empty, so the count of 1 below comes from the click.
        assertEquals(0, cart.acceptedCouponItemsCount)
        (addToCart.parent as View).performClick()

        val inCart = sheet.findViewById<View>(R.id.in_cart_container)
        // After the click the item swaps the add-to-cart label for the in-cart container.
        waitFor("the item shows the quote in the cart") { inCart.isShown && !addToCart.isShown }
        waitFor("the cart holds the quote") { cart.acceptedCouponItemsCount == 1 }
    }

    @Test
    fun `the favourite stakes setup item shows a dimmed border when it is not available`() {
        // Only the config is loaded here; the widget is built directly, without a server session
        // or sheet.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(AppTheme.FonLight.styleResId) }
        // Builds a new widget for the given availability and reads its main container's
        // GradientDrawable stroke color through Robolectric's shadow.
        val border = { isAvailable: Boolean ->
            val item = CarouselItemSetupFavouriteStakesWidget(activity).apply { acceptState(CarouselItemVO.SetupFavouriteStakes(isAvailable, false)) }
            shadowOf(item.findViewById<View>(R.id.main_container).background as GradientDrawable).strokeColor
        }
        // Only a difference is required: the unavailable border must not match the available one.
        assertNotEquals(border(true), border(false))
    }

    @Test
    fun `the coupon opened from its bar, on a screen made after the cart was filled, shows the cart's quote as a coupon row whose remove button empties the cart`() {
        // This opens the sheet on the single bet before its quote is put in the cart.
        openSheetOnQuote()
        val cart = BetSlipAccess.betSlipGraph(component).cartRepositoryProvider.get()
        (sheet.findViewById<View>(R.id.add_to_cart_tv).parent as View).performClick()
        waitFor("the cart holds the quote") { cart.acceptedCouponItemsCount == 1 }
        // The betting screens' view models move the single bet to the coupon once the sheet is left.
        delegate.flushSingleBetToCoupon()
        waitFor("the coupon bar shows") { couponModeBar.isShown }
        // A screen made afterwards (a new host) shows the bar of the state the slip is in.
        wireScreen()
        waitFor("the new screen's coupon bar shows") { couponModeBar.isShown }
        // Clicking the bar opens the coupon in the new sheet.
        couponModeBar.performClick()

        val rows = { views(sheet).filterIsInstance<CouponItemWidget>().filter { it.isShown } }
        val texts = { rows().map { row ->
            listOf(CouponR.id.event_name_tv, CouponR.id.quote_name_tv, CouponR.id.quote_tv).map { row.findViewById<TextView>(it).text.toString() }
        } }
        // The row shows the quote's names once the coupon's update has brought them from the line.
        waitFor("the coupon shows the quote as a coupon row", texts) {
            // Exactly one visible coupon row, showing the line's names and the value 1.5 as
            // "1.50".
            texts() == listOf(listOf("Liverpool — Everton", "Liverpool", "1.50"))
        }
        val row = rows().single()
        // Removing the row must also take the quote out of the cart.
        row.findViewById<View>(CouponR.id.remove_coupon_item_btn).performClick()
        waitFor("the cart is empty") { cart.acceptedCouponItemsCount == 0 }
    }

    @Test
    fun `a shared coupon of four bet as a system of 3 shows that system on the carousel's toggle, whose click lists the systems to pick from`() {
        openSheetOnQuote()
        // Encodes four upcoming items (events 1001, 1002, 1003 and 2001, each with quote 921) and
        // a manual monetary stake of 50 into a coupon URI on a test host.
        val uri = CouponUriEncoder(Uri.parse("https://example.test")).createCouponUri(
            listOf(quote(1001, 921, 2.1), quote(1002, 921, 1.5), quote(1003, 921, 1.7), quote(2001, 921, 2.4)),
            StakeData.Monetary(BigDecimal("50"), BetInputSource.Monetary.Manual(false)),
        )
        // The delegate is given only the part of the path after "coupon/".
        delegate.buildCouponFromUrlSegment(uri.encodedPath!!.substringAfter("coupon/"), true)
        val rows = { views(sheet).count { it is CouponItemWidget && it.isShown } }
        // Either the coupon's four rows or its bar may show first, so either one ends this wait.
        waitFor("the coupon or its bar shows", { "rows ${rows()}, streams ${streams.lastOrNull()}" }) { rows() == 4 || couponModeBar.isShown }
        // If only the bar showed, clicking it opens the coupon.
        if (rows() != 4) couponModeBar.performClick()
        waitFor("the coupon shows the four outcomes", rows) { rows() == 4 }
        // The bet info's system choice (its widget waits: README) selects a system bet.
        delegate.selectBetType(BetType.System(3))

        // Pairs each visible toggle's text with its selected flag.
        val toggles = { views(sheet).filterIsInstance<ToggleWidget>().filter { it.isShown }.map { it.text.toString() to it.isSelected } }
        waitFor("the current system shows, checked", toggles) { toggles() == listOf("System 3 of 4" to true) }

        // Its click opens the systems to choose from; picking one closes the list on it.
        views(sheet).filterIsInstance<ToggleWidget>().single { it.isShown }.performClick()
        // The open list shows the systems of 2 and 3 of 4, with only the current one selected.
        waitFor("the systems to choose from show", toggles) { toggles() == listOf("System 2 of 4" to false, "System 3 of 4" to true) }
        views(sheet).filterIsInstance<ToggleWidget>().first { it.isShown && it.text.toString() == "System 2 of 4" }.performClick()
        // Picking "System 2 of 4" leaves a single selected toggle for it.
        waitFor("the picked system shows, checked", toggles) { toggles() == listOf("System 2 of 4" to true) }
    }

    @Test
    fun `the client's free bet and risk-free bet show as carousel items, and a tapped risk-free bet is picked`() {
        // Seconds since the epoch; both bonuses below expire one day (86400 s) later.
        val now = System.currentTimeMillis() / 1000
        // Adds an active free bet of 2_500 and an active risk-free bet of 4_000 to the signed-in
        // client's bonuses before the sheet opens.
        server.area<BonusesArea>().state(account.clientId).freeBets += listOf(
            BonusesArea.FreeBet("11", "active", "free_bet", 2_500, now + 86_400),
            BonusesArea.FreeBet("12", "active", "riskfree_bet", 4_000, now + 86_400),
        )
        openSheetOnQuote()
        // Finds the first visible TextView with the given id in the sheet, or null if none is
        // shown.
        val sum = { id: Int -> views(sheet).filterIsInstance<TextView>().firstOrNull { it.id == id && it.isShown } }
        val sums = { listOf(sum(R.id.free_bet_sum_tv)?.text, sum(R.id.risk_free_bet_sum_tv)?.text) }
        // The sums must contain "25" and "40", a hundredth of the served 2_500 and 4_000.
        waitFor("the free bet and the risk-free bet show", sums) {
            sums().let { (free, riskFree) -> free?.contains("25") == true && riskFree?.contains("40") == true }
        }
        // The carousel item is taken to be the sum label's parent view.
        val riskFree = { sum(R.id.risk_free_bet_sum_tv)?.parent as View? }
        // The risk-free item starts enabled but not picked.
        assertTrue(riskFree()!!.isEnabled && !riskFree()!!.isSelected)
        riskFree()!!.performClick()
        // The item counts as picked once it reports isSelected.
        waitFor("the risk-free bet is picked", { riskFree()?.isSelected }) { riskFree()?.isSelected == true }
    }
}
