/*
 * Covers the bonuses V2 screen at two levels. The first test works through the views and the
 * LoyaltyArea's record of used promo codes. The others read BonusesViewModel's rewardsState
 * directly, taking the view model from the fragment in the host container. addRewards seeds three
 * rewards. RecordingHost and RecordingNavigator replace the activity's primary navigation so the
 * payloads the router opens gather in opened, which await then polls. await reuses the fixture's
 * view polling with a condition that ignores the views.
 */
package com.solrerix.app.di

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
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
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsStatusFilterType
import com.solrerix.ui.bonuses.widget.main.RewardVO
import com.solrerix.ui.bonuses.widget.main.RewardsTitleVO
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Command
import stub.server.BonusesArea
import stub.server.LoyaltyArea

/**
 * The bonuses screen V2 as the app opens it: the screen registered for its payload makes
 * BonusesFragment, injected through its Hilt_ base from the app's BonusesFragmentGraph, whose view
 * model (the app's BonusesScreenGraph, on BonusesV2Graph) lists the signed-in client's rewards from
 * the stand-in backend; a promo code entered on its promo code page is activated at the backend.
 * Then its rules: the rewards by status, where a reward opens, and the problem state of an update
 * that cannot reach the backend.
 */
@RunWith(AppTestRunner::class)
class BonusesFragmentTest {
    private val fixture = V2ScreensFixture()
    /**
     * A synchronized list, so appends from the navigator and reads in await need no further
     * locking.
     */
    private val opened = Collections.synchronizedList(mutableListOf<BaseScreenPayload>())

    @After
    fun stop() = fixture.close()

    /** The activity's primary navigation, noting the screens its router opens. */
    private class RecordingHost(override val navigable: INavigable, opened: MutableList<BaseScreenPayload>) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
        // The navigator is built over the test's shared opened list, so the payloads it records
        // are the ones the test reads.
        override val navigator: RoleBoundNavigator = RecordingNavigator(opened)
    }

    /**
     * Acts as both the role-bound navigator and a cicerone Navigator. applyCommands records the
     * payload of each Forward and NewRoot command and ignores every other command; back navigation
     * is never available.
     */
    private class RecordingNavigator(private val opened: MutableList<BaseScreenPayload>) : RoleBoundNavigator, Navigator {
        override var boundRole: ScreenRole? = null
        /**
         * Binding only records the role; the frame spec is not used.
         */
        override fun bind(role: ScreenRole, frameSpec: ScreenFrameSpec) { boundRole = role }
        override fun unbind() { boundRole = null }
        override fun setTransactionListeners(listeners: Set<NavigatorTransactionListener>) {}
        override fun isBackNavigationAvailable() = false
        override fun applyCommands(commands: Array<out Command>) {
            commands.forEach { command ->
                when (command) {
                    is SimpleScreenCommand.Forward -> opened += command.screen.payload
                    is SimpleScreenCommand.NewRoot -> opened += command.screen.payload
                    else -> {}
                }
            }
        }
    }

    /**
     * Seeds one active bonus "b1", one active free bet "fb1", and one used free bet "fb2" that
     * carries a usedTime.
     */
    private fun addRewards(clientId: Long) {
        val state = fixture.server.area<BonusesArea>().state(clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport")
        state.freeBets += BonusesArea.FreeBet("fb1", "active", "free_bet", 1500, expireTime = 1_800_000_000L)
        state.freeBets += BonusesArea.FreeBet("fb2", "used", "free_bet", 700, expireTime = 1_700_000_000L, usedTime = 1_690_000_000L)
    }

    /** Opens the bonuses page and answers the screen's view model. */
    private fun openBonuses(): BonusesViewModel {
        fixture.open(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))
        // The fragment in the host container; !! fails the test if the open put nothing there.
        val fragment: Fragment = fixture.activity.supportFragmentManager.findFragmentById(V2ScreensFixture.HostActivity.CONTAINER)!!
        // With the fragment as owner, ViewModelProvider returns the instance already in the
        // fragment's store, so the test reads the screen's own state.
        return ViewModelProvider(fragment)[BonusesViewModel::class.java]
    }

    private fun BonusesViewModel.shown() = rewardsState.value.items

    /**
     * The ids of the reward items in the order shown; titles and other items are left out.
     */
    private fun BonusesViewModel.rewardIds() = shown().filterIsInstance<RewardVO>().map { it.id }

    /** Idles the main looper until [done] holds. */
    private fun await(what: String, done: () -> Boolean) = fixture.awaitView(what) { views -> views.firstOrNull().takeIf { done() } }

    @Test
    fun theScreenShowsTheClientsRewardsAndAPromoCodeEnteredOnItReachesTheBackend() {
        val account = fixture.signIn("bea@example.com", "pw-5")
        // Only the bonus is seeded here; its title is what the screen is awaited for.
        fixture.server.area<BonusesArea>().state(account.clientId).bonuses +=
            BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport")
        val loyalty = fixture.server.area<LoyaltyArea>()
        // Registers "GIFT5" at the backend, so submitting it can succeed.
        loyalty.promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)

        fixture.open(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))
        fixture.awaitText("500 for sport")

        // The payload carries the code, so the promo code page opens with "GIFT5" already filled
        // in.
        fixture.open(BonusesPayloadV2(pageType = BonusesPageType.PROMO_CODE, promoCode = "GIFT5"))
        fixture.awaitView("promo code GIFT5") { views -> views.filterIsInstance<EditText>().firstOrNull { it.text.toString() == "GIFT5" } }
        // single fails the test unless exactly one visible "Submit" text exists.
        fixture.allViews().filterIsInstance<TextView>().single { it.isShown && it.text.toString() == "Submit" }.performClick()
        await("used promo code") { "GIFT5" in loyalty.state(account.clientId).usedPromoCodes }
        // Exactly "GIFT5" is recorded as used, and no other code.
        assertEquals(setOf("GIFT5"), loyalty.state(account.clientId).usedPromoCodes)
    }

    @Test
    fun activeRewardsComeFirstTheUsedOnesInTheArchiveAndAnActiveFreeBetOpensTheTopScreen() {
        val account = fixture.signIn("ida@example.com", "pw-3")
        addRewards(account.clientId)
        // The recording navigation is installed before the screen opens, so later clicks are
        // recorded.
        RecordingHost(ActivityGraph.of(fixture.activity).navigableProvider().get(), opened).apply { bindNavigator(); setNavigator() }
        val viewModel = openBonuses()

        // The active filter lists "fb1" then "b1"; the used "fb2" is not among them.
        await("active rewards ${viewModel.shown()}") { viewModel.rewardIds() == listOf("fb1", "b1") }
        // The active list carries exactly one title item.
        assertEquals(1, viewModel.shown().filterIsInstance<RewardsTitleVO>().size)
        // Clicking the active free bet must make the router open a TopPayload.
        viewModel.onRewardClicked("fb1")
        await("top screen opened $opened") { opened.any { it is TopPayload } }

        // Switching to the archive leaves only the used free bet "fb2".
        viewModel.onStatusFilterChanged(RewardsStatusFilterType.ARCHIVE)
        await("archived rewards ${viewModel.shown()}") { viewModel.rewardIds() == listOf("fb2") }
    }

    @Test
    fun anUpdateThatCannotReachTheBackendShowsTheProblemStateWithARetry() {
        val account = fixture.signIn("eve@example.com", "pw-7")
        addRewards(account.clientId)
        // The server is closed before the screen opens, so the screen's update cannot reach the
        // backend.
        fixture.server.close()
        val viewModel = openBonuses()

        // The problem state must be the only item, and its action must be retry.
        await("problem state ${viewModel.shown()}") { viewModel.shown().singleOrNull() is ProblemStateVO }
        assertEquals(BonusesProblemStateAction.ACTION_RETRY, (viewModel.shown().single() as ProblemStateVO).action)
    }
}
