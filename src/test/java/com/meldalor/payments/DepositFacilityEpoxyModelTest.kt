/*
 * Inflates vh_deposit_facility by hand and binds a DepositFacilityEpoxyModel to it through an
 * EpoxyViewHolder, without an Epoxy controller. It then taps the row and its star and returns the
 * logged events. The helper always makes the facility inactive and varies only its favourite
 * state, so the two tests differ just in whether the star tap is passed on.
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
import com.meldalor.payments.commons.ui.vo.DepositFacilityVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.DepositFacilityEpoxyModel
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A deposit payment system's row as its model binds it: the row's tap selects it; an inactive
 * system cannot be made a favourite, but an inactive favourite can still be removed (the star tells
 * the state before the tap).
 */
@RunWith(RobolectricTestRunner::class)
class DepositFacilityEpoxyModelTest {
    /**
     * The row layout inflates under the UiKit theme.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_UiKit
    )

    /**
     * Every call checks the title and the hidden fee before tapping, so both tests cover that
     * binding as well.
     */
    private fun taps(favourite: PaymentFacilityFavouriteState): List<String> {
        val events = mutableListOf<String>()
        val view = LayoutInflater.from(context).inflate(R.layout.vh_deposit_facility, null)
        // Gives the model a concrete Holder to create when the view holder binds.
        val model = object : DepositFacilityEpoxyModel() {
            override fun createNewHolder(parent: ViewParent) = DepositFacilityEpoxyModel.Holder()
        }.apply {
            // The fee is null and isInactive is true for both tests.
            viewObject = DepositFacilityVO("card", IStringVO.Plain("Bank card"), null, null,
                isSelected = false, isInactive = true, favouriteState = favourite)
            onClickListener = { events += "select" }
            onFavouriteToggled = { events += "star $it" }
        }
        // The FrameLayout serves only as a parent. With no previous model and an empty payload
        // list, this is a full bind at position 0.
        EpoxyViewHolder(FrameLayout(context), view, false).bind(model, null, emptyList(), 0)
        // The bound title shows the space in "Bank card" as a line break.
        assertEquals("Bank\ncard", view.findViewById<TextView>(R.id.facility_title_tv).text.toString())
        // A null fee hides the fee view.
        assertEquals(View.GONE, view.findViewById<View>(R.id.facility_fee_tv).visibility)
        // The row tap is reported even though the system is inactive.
        view.findViewById<View>(R.id.content_container).performClick()
        view.findViewById<View>(R.id.facility_fav_icon_iv).performClick()
        return events
    }

    @Test
    fun anInactiveSystemCannotBecomeAFavourite() {
        // In the Normal state the star tap on an inactive system is dropped.
        assertEquals(listOf("select"), taps(PaymentFacilityFavouriteState.Normal))
    }

    @Test
    fun anInactiveFavouriteCanStillBeRemoved() {
        // "star true" reports the favourite state as it was before the tap.
        assertEquals(listOf("select", "star true"), taps(PaymentFacilityFavouriteState.Favourite))
    }
}
