/*
 * Renders the coupon sale dialog's content view in a themed context for each sale state and checks
 * its texts and button. The content starts from a confirm state, and renderState moves it to
 * loading, success or denied. The sell and cancel callbacks are recorded in a list and a counter,
 * so each test checks what a button press sends. One test checks that the flag passed to the
 * content changes the wording.
 */
package com.meldalor.betting.impl.ui.dialog

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableButton
import com.meldalor.coupon.api.domain.data.CouponKind
import com.solrerix.ui.core.common.ext.getColorAttr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coupon sale dialog's content as the main host shows it for the sale states: the confirm
 * offer, the in-flight sale, a price change and a refusal.
 */
@RunWith(RobolectricTestRunner::class)
class BetSellDialogTest {

    /**
     * The theme lets colour attributes resolve, which the price-change test compares against.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), AppTheme.FonLight.styleResId)

    /**
     * Each sell callback is recorded as marker, amount and kind; cancels counts cancel callbacks.
     */
    private val sells = mutableListOf<Triple<String, Double, CouponKind>>()
    private var cancels = 0

    /**
     * Marker "m-1", display text "90 RUB", amount 90.0, single coupon.
     */
    private val confirm = BetSellState.Confirm("m-1", "90 RUB", 90.0, CouponKind.SINGLE)

    private fun content(useBettingTermsV2: Boolean = false) = BetSellCreator.ContentView(
        context, confirm, { cancels++ }, { marker, amount, kind -> sells += Triple(marker, amount, kind) },
        useBettingTermsV2,
    )

    /**
     * The title and button are looked up by ID on each access, so they reflect the latest render.
     */
    private val View.title: String get() = findViewById<TextView>(com.meldalor.R.id.title).text.toString()
    private val View.button: SubmittableButton get() = findViewById(com.meldalor.R.id.button)

    @Test
    fun confirmOffersTheSaleAndTheButtonSellsAtTheOfferedAmount() {
        val view = content().view

        assertEquals("Sell this bet?", view.title)
        assertEquals("Sell for 90 RUB", view.button.text.toString())
        // Pressing sends the confirm state's marker, amount and kind once.
        view.button.performClick()
        assertEquals(listOf(Triple("m-1", 90.0, CouponKind.SINGLE)), sells)
    }

    @Test
    fun theWordingFollowsTheBettingTermsV2Flag() {
        val view = content(useBettingTermsV2 = true).view

        assertEquals("Cash out this bet?", view.title)
        assertEquals("Cash out 90 RUB", view.button.text.toString())
    }

    @Test
    fun whileSellingTheButtonIgnoresTapsAndOnceSoldItReadsCloseAndCloses() {
        val content = content()
        val view = content.view
        // While the sale is loading, the button is disabled and a click sends nothing.
        content.renderState(BetSellState.Loading("m-1", "90 RUB"))

        assertFalse(view.button.isEnabled)
        view.button.performClick()
        assertTrue(sells.isEmpty())

        // After success, the same button reads Close and calls cancel once instead of selling.
        content.renderState(BetSellState.Success("m-1", "90 RUB"))
        assertTrue(view.findAllText().contains("The bet has been sold."))
        assertEquals("Close", view.button.text.toString())
        view.button.performClick()
        assertEquals(1, cancels)
    }

    @Test
    fun aPriceChangeShowsOldAndNewAmountsAndSellsAtTheNewOne() {
        val content = content()
        val view = content.view
        // A denial that carries a new amount, 80, reads as a price change.
        content.renderState(
            BetSellState.Denied("m-1", "90 RUB", 90.0, 80.0, "80 RUB", denialReason = 4, denialReasonText = null,
                couponKind = CouponKind.SINGLE),
        )

        assertEquals("The sale price has changed: 90 RUB\u00a0\u2192\u00a080 RUB", view.title)
        // The new price is coloured by the direction of the change: down here.
        val text = view.findViewById<TextView>(com.meldalor.R.id.title).text as Spanned
        // The span search starts at the new price; "90 RUB" does not contain "80 RUB", so only one
        // span should be found.
        val colour = text.getSpans(text.indexOf("80 RUB"), text.length, ForegroundColorSpan::class.java).single()
        assertEquals(context.getColorAttr(com.meldalor.R.attr.color_accent_negative_100), colour.foregroundColor)
        assertEquals("Sell for 80 RUB", view.button.text.toString())
        // The sale is sent at the new amount, 80, and not at the offered 90.
        view.button.performClick()
        assertEquals(listOf(Triple("m-1", 80.0, CouponKind.SINGLE)), sells)
    }

    @Test
    fun aRefusalShowsItsReasonAndTheButtonOnlyCloses() {
        val content = content()
        val view = content.view
        content.renderState(
            BetSellState.Denied("m-1", "90 RUB", 90.0, denialReason = 2, denialReasonText = "Sale is closed for this event",
                couponKind = CouponKind.SINGLE),
        )

        assertEquals("Sell this bet?", view.title)
        assertTrue(view.findAllText().contains("Sale is closed for this event"))
        view.button.performClick()
        assertTrue(sells.isEmpty())
        assertEquals(1, cancels)
    }

    /**
     * Gathers every TextView's text, depth-first; views that are neither text views nor groups add
     * nothing.
     */
    private fun View.findAllText(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findAllText() }
        else -> emptyList()
    }
}
