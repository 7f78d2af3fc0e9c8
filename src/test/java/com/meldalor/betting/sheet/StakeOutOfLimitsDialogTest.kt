/*
 * Wires the bet sheet the same way the screens do, but turns fast bets on in the bet preferences
 * with a stake of 5 before anything is built, and types no stake. The router proxy answers
 * obtainDialog with an IDialog proxy whose show() records the dialog content that the router was
 * given. After the quote is selected, the test waits for a recorded dialog. It then checks the
 * content's type and the minimum stake the VM delegate exposes. Finally it checks that the
 * server-side balance is unchanged.
 */
package com.meldalor.betting.sheet

import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSheetAccess
import com.solrerix.app.di.BetSheetProcess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Proxy
import java.math.BigDecimal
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
 * The bet sheet as the screens wire it, with fast bets on at a stake under the stand-in backend's
 * minimum: a tapped quote is placed at once, the backend refuses the stake, and the sheet opens the
 * out-of-limits dialog (the under-minimum one, offering the minimum) and charges nothing.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class StakeOutOfLimitsDialogTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * Started at construction, so each test instance gets its own server; closed in stop().
     */
    private val server = StubServer().start()
    /**
     * Redirects the graph's backend URL to the server before any config or network call.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * The 1000 balance must still be there after the refused bet.
     */
    private val account = server.accounts.create("bettor@example.com", "secret-1").apply { saldo = 1_000.0 }
    private val disposables = CompositeDisposable()
    private val scopes = ScopesProvider()
    /**
     * Dialog contents whose dialogs were shown; the test expects exactly one.
     */
    private val dialogs = mutableListOf<Any>()

    /**
     * Reflection proxy of interface T that hands each call's method name and arguments to onCall;
     * by default every call answers null.
     */
    private inline fun <reified T> proxy(crossinline onCall: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            onCall(method.name, args)
        } as T

    @After
    fun stop() {
        scopes.onClearDisposables.dispose()
        disposables.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Polls until condition holds or 30 s of wall time pass, then asserts it, reporting the
     * shown() snapshot and the server log on failure.
     */
    private fun waitFor(what: String, shown: () -> Any? = { null }, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Runs main-looper tasks due within 50 ms of Robolectric's clock; the real-time sleep
            // gives background threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("$what; shown ${shown()}; served ${server.log}", condition())
    }

    @Test
    fun `a fast bet under the minimum stake is refused and the sheet shows the out-of-limits dialog`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait returns false on timeout, which fails the assertion.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(30, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        // A stake of 5 is below the minimum of 10 checked at the end, so the placement has to be
        // refused. It is set before anything below is built.
        BetSheetAccess.betPreferences(component).acceptBetSettings(
            BetSettings(BetChangeSettings(fastBetSettings = BetChangeSettings.FastBetSettings.Enabled(BigDecimal("5"))))
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
            // The widgets read the theme's attributes, so it is set before any of them is created.
            setTheme(AppTheme.FonLight.styleResId)
        }
        // BottomSheetBehavior works only as the behavior of a CoordinatorLayout child.
        val root = CoordinatorLayout(activity).also { activity.setContentView(it) }
        val sheet = BetBottomSheet(activity)
        // The behavior goes into the layout params so the sheet can be opened through it.
        root.addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { behavior = BottomSheetBehavior<BetBottomSheet>() })
        val delegate = component.betSheetGraph.bottomSheetBetVMDelegate(scopes, SystemPushSettingsDialogVMDelegate())
        // The screen's bet use case, which its quotes' taps reach.
        val betUC = delegate.betUC
        // Collects state emissions; a non-empty list shows that the use case's streams have
        // started.
        val streams = mutableListOf<BetStateStreams>()
        disposables.add(betUC.rxStateStreams.subscribe { streams += it })
        // In the router proxy, show() records the first argument of the obtainDialog call, not
        // show()'s own arguments. That argument is the content the sheet asked a dialog for. Every
        // other router call answers null.
        BottomSheetBetViewDelegate(
            router = proxy { name, args ->
                // The sheet keeps the shown dialog in a set, so the stand-in dialog answers hashCode.
                if (name == "obtainDialog") proxy<IDialog> { call, _ ->
                    when (call) { "hashCode" -> 0; "show" -> { dialogs += args!![0]!!; null } else -> null }
                } else null
            },
            vmDelegate = delegate, couponModeBar = CouponModeBar(activity).also { root.addView(it) }, betBottomSheet = sheet,
            makeDepositWidget = null, fastBetBarWidget = FastBetBarWidget(activity).also { root.addView(it) },
            restrictionWidget = null, unauthorizedControlsWidget = null, appBarLayout = null,
            applyChangesOverlayWidgetController = null, inAppMessagingPopupsUC = null,
            taxInfoViewDelegate = TaxInfoViewDelegate(TestAppMetaInfo()),
            unauthorizedControlsViewDelegate = proxy<IUnauthorizedControlsViewDelegate>(),
            signUpVMDelegate = BetSheetProcess.signUp(ProcessAccess.processGraph(component), scopes),
            systemPushSettingsDialogViewDelegate = proxy<ISystemPushSettingsDialogViewDelegate>(),
        ).observe(activity)
        var states = 0
        // observeForever counts states without a lifecycle owner.
        delegate.currentState.observeForever { states++ }
        waitFor("the slip starts") { states > 0 && streams.isNotEmpty() }

        // No stake is typed and no button is pressed; with fast bets on, this selection alone
        // leads to the placement attempt.
        betUC.selectCouponItem(CouponItem(
            lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = 1002, eventID = 1002, eventKindID = null,
            eventName = "Event 1002", score = null to null, specialScore = null, isScoreHiddenFromUser = false,
            startTimeMillis = null, liveTimer = null, quoteID = 921, quoteName = "Quote 921",
            quoteValue = 1.5, paramValue = null, lowParamValue = null, highParamValue = null,
            paramString = null, hasFlexParam = null, isEventBlocked = false, isEventFinished = false,
            isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
            analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null
        )).blockingAwait(30, TimeUnit.SECONDS)

        // On timeout, the failure message shows the delegate's current input state.
        waitFor("the out-of-limits dialog shows", { delegate.inputState.value }) { dialogs.isNotEmpty() }
        // single() also fails if more than one dialog was shown.
        assertTrue(dialogs.single() is SimpleMessageContentCreator)
        // The cast fails if the event is any other out-of-limits case. The minimum stake it
        // reports is 10, which is twice the fast-bet stake of 5.
        assertEquals(10.0, (delegate.stakeOutOfLimitsEvent.value as BetInputStateVO.StakeOutOfLimits.BetLessThanMinLimit).minStake, 1e-9)
        // Nothing was charged: the balance is still 1000.
        assertEquals(1_000.0, account.saldo, 1e-9)
    }
}
