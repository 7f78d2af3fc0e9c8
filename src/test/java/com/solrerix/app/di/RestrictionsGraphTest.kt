/*
 * Runs the restrictions pipeline of a real BettingAppComponent whose backend URL points at a
 * freshly started StubServer, with the config loaded before every test. The session-based tests
 * create an account on the server, sign it in through UpdateSessionUC, pass the session to the
 * restrictions consumer and subscribe the verification-status updates. They then pump the main
 * looper until the restriction block reacts. The creator tests call createLimitationVOs directly
 * with a verification status and check which RestrictionTarget each limitation goes to. After each
 * test the update subscription is disposed and the server closed.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionTarget
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import com.meldalor.restrictions.impl.ru.ui.widget.RestrictionInfoWidget
import com.solrerix.app.AppTestRunner
import io.reactivex.disposables.Disposable
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stub.server.Accounts
import stub.server.StubServer
import stub.server.accounts

/**
 * The client's restrictions as RestrictionsGraph (made by ApplicationGraph) brings them to a
 * screen, for a client signed in at the stand-in backend: the limitation the session's
 * restrictions and verification status give, shown by the widget agent, and none for a free
 * client; and which screen area gets which limitation.
 */
@RunWith(AppTestRunner::class)
class RestrictionsGraphTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The server starts while the test instance is built, so each test method gets its own server
     * and its own accounts.
     */
    private val server = StubServer().start()
    /**
     * The backend URL is set inside apply, before any provider of the graph is touched, so every
     * request the graph makes goes to this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val graph = component.applicationGraph
    /**
     * Holds the verification-status subscription made in signIn; it stays null in tests that never
     * sign in, hence the safe call in stop.
     */
    private var updates: Disposable? = null

    @Before
    fun loadConfig() {
        // Blocks for up to 20 seconds; a timeout throws here and fails the test before its body
        // runs.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() {
        // Disposed before the server closes, and skipped when no client signed in.
        updates?.dispose()
        server.close()
    }

    /** Signs in and hands the session over as the login process and the controllers' coordinator do. */
    private fun signIn(account: Accounts.Account) {
        // The credentials are saved on the session controller before the server opens the session,
        // and the session is updated before its info is read.
        val session = graph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // UpdateSessionUC fills the session controller from the opened session's client id and
        // fsid; anything but Success fails the test here.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        // Hands over the session info as it is now, once.
        graph.profileGraph.restrictionsConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        // Keeps the restrictions following later session and profile changes; the Disposable is
        // kept so stop can end the subscription.
        updates = graph.profileGraph.restrictionsUpdateAgentProvider.get().verificationStatusUpdates(
            session.watcher.rxSessionInfo, graph.profileGraph.profileWatcherProvider.get().rxProfile).subscribe()
    }

    /**
     * Advances the Robolectric main looper 20 ms at a time and sleeps 10 ms of real time so
     * background work can post results. It gives up after 10 seconds without failing, which leaves
     * the assertions after it to report the problem.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * A dynamic proxy that answers null to every IRouter call, so any navigation the agent
     * attempts has no effect.
     */
    private val router = Proxy.newProxyInstance(IRouter::class.java.classLoader, arrayOf(IRouter::class.java)) { _, _, _ -> null } as IRouter
    /**
     * Ignores every navigation event; these tests only look at what is shown.
     */
    private val navigationHandler = object : IRestrictionNavigationHandler<RestrictionNavigationEvent> {
        override fun performNavigation(role: ScreenRole, event: RestrictionNavigationEvent, router: IRouter) = Unit
    }

    /** A betting screen's restriction block, as the screens set up the agent. */
    private fun bettingBlock(restricted: MutableList<Boolean>): RestrictionWidgetContainer {
        // Each call makes a new agent with its own ScopesProvider.
        val agent = graph.restrictionsGraph.restrictionWidgetAgent(ScopesProvider(), navigationHandler)
        // Every result of hasLimitations is appended, so restricted records the whole sequence and
        // its last element is the current state.
        agent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Modal()) { restricted += it }
        // The container shows only the limitations that isLimitationShownForBetting lets through.
        return RestrictionWidgetContainer(app).also { agent.setupRestrictionWidget(it, LimitationsUtil::isLimitationShownForBetting) }
    }

    /**
     * Takes the first list of limitations the restriction use case emits, waiting up to 10
     * seconds.
     */
    private fun limitations() = graph.restrictionsGraph.restrictionUCProvider.get().getRxRestrictions()
        .timeout(10, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun `an unverified client whose bets wait for verification gets the verification block on the betting screen`() {
        // The account carries one bet restriction whose reason is verification, and no
        // verification status is set.
        signIn(server.accounts.create("ivan@example.com", "pw-1").apply {
            restrictions += mapOf("kind" to "bet", "reason" to "verification")
        })
        val restricted = mutableListOf<Boolean>()
        val block = bettingBlock(restricted)

        // Polls until the block becomes visible or 10 seconds pass.
        idleUntil { block.visibility == View.VISIBLE }

        // Asserted again because idleUntil returns quietly on timeout.
        assertEquals(View.VISIBLE, block.visibility)
        // The first child of the container is expected to be a RestrictionInfoWidget; any other
        // child makes the cast throw.
        assertEquals("Verify your identity to bet, deposit and withdraw",
            (block.getChildAt(0) as RestrictionInfoWidget).messageView.text.toString())
        assertEquals(true, restricted.last())
        // The side menu, the bet and the sticky bottom block, each with the ident alert.
        val all = limitations()
        // List equality, so the order drawer, bet, bottom sticky is checked as well.
        assertEquals(listOf(RestrictionTarget.DRAWER, RestrictionTarget.BET, RestrictionTarget.BOTTOM_STICKY), all.map { it.target })
        assertTrue(all.all { it.newWidgetInfo != null && it.verificationProcessStatus is VerificationProcessStatus.HasNoProcess })
    }

    @Test
    fun `a fully verified client without restrictions gets no restriction`() {
        // A verified status together with the Full ident level and no restrictions.
        signIn(server.accounts.create("olga@example.com", "pw-2").apply {
            verificationStatus = listOf("VerifiedEDD")
            identLevel = "Full"
        })
        val restricted = mutableListOf<Boolean>()
        val block = bettingBlock(restricted)

        // Waits for the first emission instead of visibility, since the block is meant to stay
        // hidden.
        idleUntil { restricted.isNotEmpty() }

        assertEquals(emptyList<LimitationVO<*, *>>(), limitations())
        // Exactly one false, so the agent never reported a restriction on the way.
        assertEquals(listOf(false), restricted)
        assertEquals(View.GONE, block.visibility)
    }

    @Test
    fun `without passport data the drawer and deposits share one notice and withdrawals get their own`() {
        val creator = graph.restrictionsGraph.restrictionCreatorProvider.get()
        val status = VerificationProcessStatus.HasNoProcess(VerificationStatus.PartialSimple(hasPassportData = false))

        // Called directly on the creator with an empty list and no bonus; only the verification
        // status decides the result.
        val limitations = creator.createLimitationVOs(null, emptyList(), null, status, false).blockingGet()

        // Resolves each IStringVO title against the application context, so the strings come from
        // the app's resources.
        fun titleOf(target: RestrictionTarget) =
            limitations.filter { it.target == target }.map { it.widgetInfo.title?.get(app) }
        assertEquals(listOf("Deposits are limited"), titleOf(RestrictionTarget.DRAWER))
        assertEquals(listOf("Deposits are limited"), titleOf(RestrictionTarget.DEPOSIT_STICKY))
        assertEquals(listOf("Withdrawals are limited"), titleOf(RestrictionTarget.WITHDRAWAL_STICKY))
        // Betting is not among the areas, and nothing is shown passing through.
        assertEquals(setOf(RestrictionTarget.DRAWER, RestrictionTarget.DEPOSIT_STICKY, RestrictionTarget.WITHDRAWAL_STICKY),
            limitations.map { it.target }.toSet())
    }

    @Test
    fun `a bonus notice comes after the verification notices`() {
        val creator = graph.restrictionsGraph.restrictionCreatorProvider.get()
        val status = VerificationProcessStatus.HasNoProcess(VerificationStatus.PartialSimple(hasPassportData = false))
        // A bonus widget info with the plain title "Bonus" and all its flags false.
        val bonus = RestrictionWidgetInfo(null, IStringVO.Plain("Bonus"), 0, false, false, false, false, false)

        val limitations = creator.createLimitationVOs(null, emptyList(), bonus, status, false).blockingGet()

        // The bonus limitation, targeted at BET, is the last one in the list.
        assertEquals(RestrictionTarget.BET, limitations.last().target)
    }

    @Test
    fun `the restriction problem state's ident action opens the ident screen, and another screen's action is left to it`() {
        signIn(server.accounts.create("petr@example.com", "pw-3"))
        val navigated = mutableListOf<RestrictionNavigationEvent>()
        // The inner handler records every event it is given, so navigated shows what the
        // problem-state handler passed on.
        val handler = graph.restrictionsGraph.restrictionProblemStateNavigationHandler(router,
            object : IRestrictionNavigationHandler<RestrictionNavigationEvent> {
                override fun performNavigation(role: ScreenRole, event: RestrictionNavigationEvent, router: IRouter) { navigated += event }
            })
        // The !! fails the test if the creator gives no problem state for this client.
        val state = graph.restrictionsGraph.verificationRestrictionProblemStateCreatorProvider.get()
            .createProblemStateVO(IStringVO.Plain("Deposits")).timeout(10, TimeUnit.SECONDS).blockingGet().toNullable()!!
        assertEquals("Complete verification", state.buttonText?.get(app))

        // handle returns true for the restriction state and passes on one IdentScreen event.
        assertTrue(handler.handle(state, ScreenRole.Modal()))
        assertTrue(navigated.single() is RestrictionNavigationEvent.IdentScreen)
        // A plain problem state whose action is "retry" is refused, and navigated keeps its single
        // event.
        assertFalse(handler.handle(ProblemStateVO(action = "retry"), ScreenRole.Modal()))
        assertEquals(1, navigated.size)
    }
}
