/*
 * Opens the history screen through V2ScreensFixture and checks which page shows by looking at
 * fragments, not views. shownPage finds the one BetsOperationsWithdrawalFragment and returns its
 * one resumed child, so the page type tells which tab is active. Each tab selection is followed by
 * an await on the matching fragment type, because the page switch does not happen at once. The
 * last step turns manual paging off through the fragment's manualPagingUpdater and probes the
 * pager's touch interception directly.
 */
package com.solrerix.app.di

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout
import com.meldalor.core.commons.ui.viewgroup.NonSwipebleViewPager
import com.meldalor.operations.impl.ui.view.OperationsFragment
import com.meldalor.withdrawaltickets.impl.fon.ui.view.WithdrawalTicketsFragment
import com.solrerix.app.AppTestRunner
import com.solrerix.bets.impl.ui.view.BettingHistoryFragment
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.betsoperationswithdrawal.impl.ui.view.BetsOperationsWithdrawalFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The side menu's history screen as the app opens it: three tabs (bets, operations, withdrawals)
 * whose selection shows that page; a page turning swiping off stops the pager taking swipes.
 */
@RunWith(AppTestRunner::class)
class BetsOperationsWithdrawalScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * single() fails the test if there is no host fragment or more than one. singleOrNull gives
     * null while no child, or more than one child, is resumed, so the callers keep polling.
     */
    private fun shownPage(): Any? {
        val tabs = fixture.activity.supportFragmentManager.fragments.filterIsInstance<BetsOperationsWithdrawalFragment>().single()
        return tabs.childFragmentManager.fragments.singleOrNull { it.isResumed }
    }

    @Test
    fun theTabsSwitchThePagesAndAPageCanStopTheSwiping() {
        fixture.signIn("tabs@example.com", "pw-7")
        fixture.open(BetsOperationsWithdrawalPayload())
        // Of all tab layouts, the one with exactly three tabs is taken as the screen's.
        val tabLayout = fixture.awaitView("the tabs") { views -> views.filterIsInstance<TabLayout>().firstOrNull { it.tabCount == 3 } } as TabLayout
        assertEquals(listOf("Bets", "Operations", "Withdrawals"), (0 until 3).map { tabLayout.getTabAt(it)!!.text.toString() })
        // The lambda yields the tab layout, a non-null result, only once the resumed page is a
        // BettingHistoryFragment; otherwise it yields null and the fixture keeps waiting.
        fixture.awaitView("the bets page") { shownPage().takeIf { it is BettingHistoryFragment }?.let { tabLayout } }

        tabLayout.getTabAt(1)!!.select()
        fixture.awaitView("the operations page") { shownPage().takeIf { it is OperationsFragment }?.let { tabLayout } }
        tabLayout.getTabAt(2)!!.select()
        fixture.awaitView("the withdrawals page") { shownPage().takeIf { it is WithdrawalTicketsFragment }?.let { tabLayout } }

        val tabs = fixture.activity.supportFragmentManager.fragments.filterIsInstance<BetsOperationsWithdrawalFragment>().single()
        tabs.manualPagingUpdater.setManualPagingEnabled(false)
        // Runs the pending main-thread work so the paging change has reached the pager before it
        // is probed.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = fixture.allViews().filterIsInstance<NonSwipebleViewPager>().single()
        val now = SystemClock.uptimeMillis()
        // A fresh ACTION_DOWN at (10, 10): false means the pager does not intercept the gesture,
        // so it takes no swipe.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0)))
    }
}
