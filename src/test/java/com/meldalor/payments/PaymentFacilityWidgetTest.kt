/*
 * Binds a PaymentFacilityWidget through its generated model with a facility whose clickability and
 * favourite state vary. It taps the tile and then its star, and returns the events in tap order.
 * Name and fee are checked on every bind, so both tests also cover the text binding.
 */
package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.PaymentFacilityWidget
import com.meldalor.payments.impl.fon.ui.holder.PaymentFacilityWidgetModel_
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A payment system's tile as its Epoxy model binds it: name and fee; a tap selects it when it is
 * clickable; the star tells whether it was a favourite, and is ignored while the favourite switches.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentFacilityWidgetTest {
    /**
     * The tile inflates under the UiKit theme.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_UiKit
    )

    /**
     * Both callbacks report the id "card". The facility is neither inactive nor selected.
     */
    private fun facility(clickable: Boolean, favourite: PaymentFacilityFavouriteState) = PaymentFacilityVO(
        "card", IStringVO.Plain("Bank card"), IStringVO.Plain("No fee"), null,
        isInactive = false, isSelected = false, isClickable = clickable, favouriteState = favourite
    )

    private fun tap(vo: PaymentFacilityVO): List<String> {
        val events = mutableListOf<String>()
        val widget = PaymentFacilityWidget(context)
        PaymentFacilityWidgetModel_().viewObject(vo)
            .onItemClickListener { events += "select $it" }
            .onFavoriteClickListener { id, isFavourite -> events += "star $id $isFavourite" }
            .bind(widget)
        assertEquals("Bank card", widget.findViewById<TextView>(R.id.facility_title_tv).text.toString())
        assertEquals("No fee", widget.findViewById<TextView>(R.id.facility_fee_tv).text.toString())
        // The tap goes to the widget itself, not to an inner view.
        widget.performClick()
        widget.findViewById<View>(R.id.facility_fav_icon_iv).performClick()
        return events
    }

    @Test
    fun aClickableTileIsSelectedAndItsStarToggles() {
        // "star card true" carries the id and the Favourite state as it was before the tap.
        assertEquals(listOf("select card", "star card true"), tap(facility(true, PaymentFacilityFavouriteState.Favourite)))
    }

    @Test
    fun aTileNotClickableAndSwitchingIgnoresTaps() {
        // Not clickable drops the tile tap, and Switching drops the star tap, so nothing is
        // logged.
        assertEquals(emptyList<String>(), tap(facility(false, PaymentFacilityFavouriteState.Switching)))
    }
}
