/*
 * Runs the restriction agent from its factory against a use case written in the test, trampoline
 * schedulers, a router proxy and a handler that records navigation. Lists pushed into the use
 * case's BehaviorSubject pass the predicate the agent sets and reach every container added with
 * its own filter; a container shows the first matching limitation and hides when none match or its
 * visibility lambda says no. Widget presses come back to the use case as internal events, and
 * navigation events reach the handler with the role and router given to setup. Each test calls
 * setup before adding containers.
 */
package com.meldalor.restrictions

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionTarget
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import com.meldalor.restrictions.impl.ru.ui.agent.RestrictionWidgetAgent_Factory
import com.meldalor.restrictions.impl.ru.ui.widget.RestrictionInfoWidget
import com.meldalor.restrictions.impl.ru.ui.widget.RestrictionWidgetProvider
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The restriction agent puts the client's limitations into the containers of a screen: each
 * container shows the first limitation its filter takes, and the widget's presses and the
 * limitations' navigation go back through the use case and the navigation handler.
 */
@RunWith(RobolectricTestRunner::class)
class RestrictionWidgetAgentTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * One status shared by every limitation, so a pressed widget's event can be matched by
     * identity.
     */
    private val status: VerificationProcessStatus = VerificationProcessStatus.HasNoProcess(VerificationStatus.createDefault())

    /** The client's limitations as the use case hands them to the agent. */
    private class ClientLimitations :
        IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> {
        // The BehaviorSubject replays the last list to each new subscriber.
        val limitations = BehaviorSubject.create<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>>()
        // A PublishSubject delivers only to subscribers present at the time of emission.
        val navigation = PublishSubject.create<RestrictionNavigationEvent>()
        val events = mutableListOf<InternalRestrictionUIEvent<VerificationStatus, VerificationProcessStatus>>()
        // Null until the agent sets it; with no predicate every limitation passes.
        var predicate: ((LimitationVO<*, *>) -> Boolean)? = null
        override fun setRestrictionPredicate(predicate: (LimitationVO<*, *>) -> Boolean) { this.predicate = predicate }
        override fun getRxRestrictions(): Observable<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> =
            limitations.map { list -> list.filter { predicate?.invoke(it) ?: true } }
        override fun getRxNavigationEvent(): Observable<RestrictionNavigationEvent> = navigation
        // Events are kept in order, so a test can count them at the moment the screen's callback
        // runs.
        override fun acceptInternalEvent(event: InternalRestrictionUIEvent<VerificationStatus, VerificationProcessStatus>) { events += event }
        // Bonus restrictions are ignored here.
        override fun acceptBonusRestriction(restrictionWidgetInfo: RestrictionWidgetInfo?) = Unit
    }

    private val uc = ClientLimitations()
    private val navigated = mutableListOf<Triple<ScreenRole, RestrictionNavigationEvent, IRouter>>()
    /**
     * The agent may register its subscriptions in these sets; the last test checks the destroy set
     * stays undisposed.
     */
    private val scopes = object : IScopesProvider {
        override val onStopDisposables = CompositeDisposable()
        override val onDestroyDisposable = CompositeDisposable()
        override val onClearDisposables = CompositeDisposable()
    }
    /**
     * Trampoline runs work on the calling thread, so an assertion right after onNext already sees
     * the result.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler = Schedulers.trampoline()
        override val computationScheduler = Schedulers.trampoline()
        override val uiScheduler = Schedulers.trampoline()
    }
    /**
     * Arguments in the factory's order: schedulers, scopes, widget provider, use case, navigation
     * handler.
     */
    private val agent = RestrictionWidgetAgent_Factory.newInstance(
        schedulers,
        scopes,
        RestrictionWidgetProvider(),
        uc,
        object : IRestrictionNavigationHandler<RestrictionNavigationEvent> {
            // Records each navigation so the role, event and router can be checked by identity.
            override fun performNavigation(role: ScreenRole, event: RestrictionNavigationEvent, router: IRouter) {
                navigated += Triple(role, event, router)
            }
        },
    )
    /**
     * A dynamic proxy answering every IRouter call with null; the test only checks that the
     * handler receives this same object.
     */
    private val router = Proxy.newProxyInstance(
        IRouter::class.java.classLoader, arrayOf(IRouter::class.java)
    ) { _, _, _ -> null } as IRouter

    /**
     * Builds a limitation whose content is just the message; by default it restricts betting, is
     * not dismissable and has no icon, and showInfoOnClick sets the icon flag.
     */
    private fun limitation(
        target: RestrictionTarget,
        message: String,
        isBettingRestricted: Boolean = true,
        isDismissable: Boolean = false,
        showInfoOnClick: Boolean = false,
    ) = LimitationVO(
        target = target,
        widgetInfo = RestrictionWidgetInfo(
            title = null,
            content = IStringVO.Plain(message),
            color = 0,
            isArrowVisible = false,
            isButtonVisible = false,
            isIconVisible = showInfoOnClick,
            isChevronVisible = false,
            isRoundedCornersEnabled = false,
            isDismissable = isDismissable,
        ),
        newWidgetInfo = null,
        verificationProcessStatus = status,
        isBettingRestricted = isBettingRestricted,
    )

    /**
     * The widget is read as the container's first child.
     */
    private fun RestrictionWidgetContainer.widget() = getChildAt(0) as RestrictionInfoWidget

    @Test
    fun `the betting container shows the client's betting limitation and the drawer container stays hidden`() {
        val restrictedStates = mutableListOf<Boolean>()
        // The last lambda records each restricted-state value the agent reports.
        agent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Modal()) { restrictedStates += it }
        val betContainer = RestrictionWidgetContainer(context)
        val drawerContainer = RestrictionWidgetContainer(context)
        agent.setupRestrictionWidget(betContainer, LimitationsUtil::isLimitationShownForBetting)
        agent.setupRestrictionWidget(drawerContainer, { it.target == RestrictionTarget.DRAWER })

        // One dismissable BET limitation.
        uc.limitations.onNext(listOf(limitation(RestrictionTarget.BET, "Betting is limited until you verify", isDismissable = true)))

        assertEquals(View.VISIBLE, betContainer.visibility)
        assertEquals("Betting is limited until you verify", betContainer.widget().messageView.text.toString())
        // The limitation's dismissable flag is carried over to the container.
        assertTrue(betContainer.isDismissable)
        // The drawer filter takes no BET limitation, so its container stays hidden.
        assertEquals(View.GONE, drawerContainer.visibility)
        // One list gave one report, true.
        assertEquals(listOf(true), restrictedStates)
    }

    @Test
    fun `a container set up later starts from the last limitations, and one the screen hides stays hidden`() {
        // No restricted-state callback is passed here.
        agent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Modal())
        // Two deposit limitations that do not restrict betting, pushed before any container
        // exists.
        uc.limitations.onNext(listOf(
            limitation(RestrictionTarget.DEPOSIT_STICKY, "Deposits are limited", isBettingRestricted = false),
            limitation(RestrictionTarget.DEPOSIT_TRANSIENT, "Second deposit notice", isBettingRestricted = false),
        ))

        val late = RestrictionWidgetContainer(context)
        // Added after the push, the container still gets the replayed list.
        agent.setupRestrictionWidget(late, LimitationsUtil::isLimitationShownForDeposit)
        val hiddenByScreen = RestrictionWidgetContainer(context)
        // The third argument answers false, so the screen keeps this container hidden.
        agent.setupRestrictionWidget(hiddenByScreen, LimitationsUtil::isLimitationShownForDeposit, { false })

        assertEquals(View.VISIBLE, late.visibility)
        // Both limitations match the deposit filter, yet only the first one's message is shown.
        assertEquals("Deposits are limited", late.widget().messageView.text.toString())
        assertEquals(View.GONE, hiddenByScreen.visibility)
        // The hidden container still holds the message: visibility is decided apart from content.
        assertEquals("Deposits are limited", hiddenByScreen.widget().messageView.text.toString())

        // The limitation is lifted: the container hides again.
        uc.limitations.onNext(emptyList())
        // An empty list leaves no match, so the container is gone again.
        assertEquals(View.GONE, late.visibility)
    }

    @Test
    fun `a press on the widget goes to the use case before the screen, and navigation goes to the handler with the screen's role`() {
        // Kept to check by identity that the handler gets this same role.
        val role = ScreenRole.Modal()
        agent.setup(LimitationsUtil::hasLimitations, router, role)
        val container = RestrictionWidgetContainer(context)
        // Starts at -1 so an uncalled screen callback would show.
        var screenCalledAfter = -1
        agent.setupRestrictionWidget(container, { true }, { true }) { screenCalledAfter = uc.events.size }
        // With the icon shown, a press is reported as OnShowInfoPressed.
        uc.limitations.onNext(listOf(limitation(RestrictionTarget.DRAWER, "Verify your identity", showInfoOnClick = true)))

        container.widget().performClick()

        assertTrue(uc.events.single() is InternalRestrictionUIEvent.OnShowInfoPressed)
        assertSame(status, uc.events.single().processStatus)
        // One means the use case already held the event when the screen's callback ran.
        assertEquals(1, screenCalledAfter)

        // Sent after setup, so the agent's subscription receives it.
        uc.navigation.onNext(RestrictionNavigationEvent.SupportScreen)
        assertSame(role, navigated.single().first)
        assertSame(RestrictionNavigationEvent.SupportScreen, navigated.single().second)
        assertSame(router, navigated.single().third)
        // Navigation does not dispose the subscriptions held in the destroy set.
        assertFalse(scopes.onDestroyDisposable.isDisposed)
    }
}
