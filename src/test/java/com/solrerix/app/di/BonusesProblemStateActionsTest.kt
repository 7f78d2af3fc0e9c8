/*
 * Checks that BonusesViewModel reacts to its two problem-state actions: one switches its page type
 * to PROMOTION, and the other sends a forward navigation carrying a TopPayload. A RecordingHost
 * serves as the activity's navigation host, and its navigator adds the payload of each Forward
 * command to a shared list that the test polls through the fixture. The steps run in order: sign
 * in, bind the recording host, open the bonuses screen, then fetch the view model from the
 * fragment in the container.
 */
package com.solrerix.app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.command.SimpleScreenCommand
import com.meldalor.top.api.ui.data.TopPayload
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.impl.main.BonusesViewModel
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import java.util.Collections
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Command

/**
 * The bonuses screen's problem-state actions as its view model runs them (ProblemStateActionRunner):
 * "available actions" turns to the promotions page, "to the top" opens the top screen.
 */
@RunWith(AppTestRunner::class)
class BonusesProblemStateActionsTest {
    /**
     * Closed after each test in stop.
     */
    private val fixture = V2ScreensFixture()
    /**
     * Synchronized, because applyCommands fills it while the waiting lambdas read it.
     */
    private val opened = Collections.synchronizedList(mutableListOf<BaseScreenPayload>())

    @After
    fun stop() = fixture.close()

    /**
     * Takes the activity's navigable and the list to record into, and declares the primary role
     * with a default frame spec.
     */
    private class RecordingHost(override val navigable: INavigable, opened: MutableList<BaseScreenPayload>) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
        // Implements both navigation interfaces, so the same object can be bound to a role and
        // also receive cicerone commands.
        override val navigator: RoleBoundNavigator = object : RoleBoundNavigator, Navigator {
            override var boundRole: ScreenRole? = null
            // Only remembers the role; the frame spec is not used.
            override fun bind(role: ScreenRole, frameSpec: ScreenFrameSpec) { boundRole = role }
            override fun unbind() { boundRole = null }
            override fun setTransactionListeners(listeners: Set<NavigatorTransactionListener>) {}
            override fun isBackNavigationAvailable() = false
            // Only Forward commands are recorded; every other command type is dropped.
            override fun applyCommands(commands: Array<out Command>) {
                commands.filterIsInstance<SimpleScreenCommand.Forward>().forEach { opened += it.screen.payload }
            }
        }
    }

    @Test
    fun availableActionsTurnToThePromotionsPageAndTopOpensTheTopScreen() {
        fixture.signIn("pia@example.com", "pw-4")
        // Bound and set as navigator before the bonuses screen is opened, ahead of the actions
        // under test.
        RecordingHost(ActivityGraph.of(fixture.activity).navigableProvider().get(), opened).apply { bindNavigator(); setNavigator() }
        fixture.open(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))
        val fragment: Fragment = fixture.activity.supportFragmentManager.findFragmentById(V2ScreensFixture.HostActivity.CONTAINER)!!
        // ViewModelProvider on the same fragment returns the instance the screen already created,
        // so the actions below reach the shown screen.
        val viewModel = ViewModelProvider(fragment)[BonusesViewModel::class.java]

        viewModel.onProblemStateAction(BonusesProblemStateAction.NAVIGATE_AVAILABLE_ACTIONS)
        // awaitView keeps polling until the lambda returns non-null; takeIf yields null until the
        // page type has turned to PROMOTION.
        fixture.awaitView("promotions page") { views -> views.firstOrNull().takeIf { viewModel.pageType.value == BonusesPageType.PROMOTION } }
        viewModel.onProblemStateAction(BonusesProblemStateAction.NAVIGATE_TOP)
        // The message includes the recorded payloads, so a timeout shows what was opened instead.
        fixture.awaitView("top screen opened $opened") { views -> views.firstOrNull().takeIf { opened.any { it is TopPayload } } }
    }
}
