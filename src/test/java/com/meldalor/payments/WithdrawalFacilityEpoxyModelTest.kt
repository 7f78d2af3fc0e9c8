/*
 * Robolectric tests that inflate the withdrawal facility row and bind an anonymous
 * WithdrawalFacilityEpoxyModel to it through an EpoxyViewHolder. The row and its star are then
 * tapped once each. The model's two callbacks write what they report into the shared events list.
 * Each test binds once, then reads the views and the events the taps left.
 */
package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.airbnb.epoxy.EpoxyViewHolder
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFacilityEpoxyModel
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFacilityVO
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A withdrawal payment system's row as its model binds it: name and fee shown, the star's tap tells the
 * state before the tap; while the favourite is switching the star gives way to the progress and taps nothing.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawalFacilityEpoxyModelTest {
    /**
     * Theme_UiKit is the theme the row's layout is inflated against.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.meldalor.R.style.Theme_UiKit)
    /**
     * Entries appear in call order: "select" for a row tap, and "star" followed by the flag for
     * the star callback.
     */
    private val events = mutableListOf<String>()

    private fun bind(favourite: PaymentFacilityFavouriteState): View {
        val view = LayoutInflater.from(context).inflate(R.layout.vh_withdrawal_facility, null)
        // createNewHolder is overridden to return the model's own Holder, which the
        // EpoxyViewHolder then binds.
        val model = object : WithdrawalFacilityEpoxyModel() {
            override fun createNewHolder(parent: ViewParent) = WithdrawalFacilityEpoxyModel.Holder()
        }.apply {
            // The fee "1 %" is written with an ordinary space; the row is selected and active.
            viewObject = WithdrawalFacilityVO("sbp_out", IStringVO.Plain("Faster payments"), IStringVO.Plain("1 %"), null,
                isSelected = true, isInactive = false, favouriteState = favourite)
            onClickListener = { events += "select" }
            onFavouriteToggled = { events += "star $it" }
        }
        // The FrameLayout serves only as the parent; binding with no previous model, no payloads
        // and position 0 does a full bind.
        EpoxyViewHolder(FrameLayout(context), view, false).bind(model, null, emptyList(), 0)
        view.findViewById<View>(R.id.content_container).performClick()
        // Both taps happen inside bind, so each test's events hold exactly what these two clicks
        // produced.
        view.findViewById<View>(R.id.facility_fav_icon_iv).performClick()
        return view
    }

    @Test
    fun aRowShowsNameAndFeeAndItsStarTellsTheStateBeforeTheTap() {
        val view = bind(PaymentFacilityFavouriteState.Normal)
        // The title's space comes back as a line break, "Faster payments" becoming
        // "Faster\npayments".
        assertEquals("Faster\npayments", view.findViewById<TextView>(R.id.facility_title_tv).text.toString())
        // The fee's space comes back as a no-break space, so "1 %" cannot split between the number
        // and the sign.
        assertEquals("1\u00A0%", view.findViewById<TextView>(R.id.facility_fee_tv).text.toString())
        // With state Normal the tapped star reports false: the value sent is the favourite flag as
        // it was before the tap.
        assertEquals(listOf("select", "star false"), events)
    }

    @Test
    fun whileSwitchingTheProgressReplacesTheStar() {
        val view = bind(PaymentFacilityFavouriteState.Switching)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.facility_fav_progress).visibility)
        // INVISIBLE rather than GONE, so the icon keeps its place under the progress.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.facility_fav_icon_iv).visibility)
        // No star entry: while Switching, the tap on the icon is not reported.
        assertEquals(listOf("select"), events)
    }
}
