/*
 * Builds superexpress coupons from fixed plain strings, renders them through
 * OperationDetailsDialogCreator and SuperexpressHistoryDetailCreator, and checks what is visible
 * by walking the inflated view trees. The coupon helper lets each test vary only the status and
 * the win, and gives the coupon a single result item as its detail list. Because detailsOf renders
 * only that list, a test can put header or game items in front of it with copy. The first test
 * follows one coupon from the sheet's row, through the click callback, to the details of the
 * coupon that callback receives.
 */
package com.meldalor.operations.impl.ui.dialog

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCouponStatus
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailGameVO
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailMetaHeaderVO
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailResultVO
import com.meldalor.operations.impl.ui.holder.SuperexpressHistoryCouponVO
import com.meldalor.operations.impl.ui.widget.SuperexpressHistoryCouponWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * An operation's details sheet with a superexpress coupon (as DetailsBuilder lists it): the coupon's
 * row, a tap opening its details sheet, whose result line shows the win only for a won coupon.
 */
@RunWith(AppTestRunner::class)
class SuperexpressDetailsSheetTest {
    /**
     * Context used to inflate both creators' content views.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Status and win go both into the coupon and into its single SuperexpressDetailResultVO, so
     * the row and the details agree. The stake "100" and the "2 variants" text therefore recur in
     * every expected list below.
     */
    private fun coupon(status: SuperexpressHistoryCouponStatus, win: IStringVO?) = SuperexpressHistoryCoupon(
        marker = "7001234", number = IStringVO.Plain("7001234"), eventInfo = IStringVO.Plain("Won 9/15"),
        startTime = IStringVO.Plain("01.02"), endTime = IStringVO.Plain("12:00"), itemsCount = IStringVO.Plain("2"),
        games = emptyList(), stake = IStringVO.Plain("100"), win = win, status = status, regTime = 0,
        detailItems = listOf(SuperexpressDetailResultVO("result", IStringVO.Plain("100"), status, win, IStringVO.Plain("2 variants"))),
        betCount = null,
    )

    /**
     * Depth-first, with each parent before its children in child-index order, so the lists
     * compared below follow layout order. A view that is not a ViewGroup yields only itself.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

    /**
     * Checks only each TextView's own visibility. A GONE text is dropped, which is how the lost
     * coupon's missing arrow and win show up.
     */
    private fun View.shownTexts() = descendants().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    /**
     * Renders the detail items alone, without the surrounding operation sheet.
     */
    private fun detailsOf(coupon: SuperexpressHistoryCoupon): View = SuperexpressHistoryDetailCreator(coupon.detailItems).ContentView(app).view

    @Test
    fun theSheetShowsTheCouponAndATapOpensItsDetailsWithTheWin() {
        val coupon = coupon(SuperexpressHistoryCouponStatus.WON, IStringVO.Plain("500"))
        var opened: SuperexpressHistoryCoupon? = null
        // Only the sixth callback records anything: it stores the coupon a tap hands on. The clock
        // always returns 0.
        val sheet = OperationDetailsDialogCreator(listOf(SuperexpressHistoryCouponVO(coupon)), IClock { 0L }, {}, {}, { _, _ -> }, { opened = it }, {})
            .ContentView(app).view
        // single() fails the test unless the sheet shows exactly one coupon widget.
        val row = sheet.descendants().filterIsInstance<SuperexpressHistoryCouponWidget>().single()
        // Start and end time are joined by a space in one text, and the stake and win carry their
        // labels.
        assertEquals(listOf("7001234", "Won 9/15", "01.02 12:00", "Stake: 100", "Win: 500"), row.shownTexts())

        row.performClick()
        // The tap hands on a coupon equal to the one the VO wrapped.
        assertEquals(coupon, opened)
        val details = detailsOf(opened!!)
        // For a won coupon the result line reads stake, arrow, win and then the variants text.
        assertEquals(listOf("100", "→", "500", "2 variants"), details.shownTexts())
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.win_sum_text_view).visibility)
    }

    @Test
    fun theDetailsShowTheCouponsHeadAndEachGameBeforeTheResult() {
        val head = SuperexpressDetailMetaHeaderVO("head", IStringVO.Plain("Won"), IColorVO.Transparent,
            IStringVO.Plain("No. 7001234"), IStringVO.Plain("01.02"), IStringVO.Plain("12:00"))
        val game = SuperexpressDetailGameVO("game", IStringVO.Plain("Team 1"), IColorVO.Transparent, IStringVO.Plain("1."),
            IStringVO.Plain("Alpha - Beta"), IImageVO.Resource(0), null, IStringVO.Plain("Won"), IStringVO.Plain("2:1"))
        val coupon = coupon(SuperexpressHistoryCouponStatus.WON, IStringVO.Plain("500"))
        // Header and game come before the result item, and the expected texts keep that order.
        val details = detailsOf(coupon.copy(detailItems = listOf(head, game) + coupon.detailItems))
        // The header's four strings share one TextView, separated by newlines. The game's texts
        // are joined by two spaces in the order number, teams, "Team 1", status, score, which
        // differs from the constructor's order.
        assertEquals(listOf("Won\nNo. 7001234\n01.02\n12:00", "1.  Alpha - Beta  Team 1  Won  2:1", "100", "→", "500", "2 variants"),
            details.shownTexts())
    }

    @Test
    fun aLostCouponsDetailsShowTheStakeWithoutAWin() {
        val details = detailsOf(coupon(SuperexpressHistoryCouponStatus.LOST, IStringVO.Plain("0")))
        // For LOST, the arrow and the "0" win are not visible, so only the stake and the variants
        // remain.
        assertEquals(listOf("100", "2 variants"), details.shownTexts())
    }
}
