package com.meldalor.feature.club.commons.ui.util

import com.google.android.gms.maps.model.LatLng
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.ui.viewholder.EmptySearchVO
import com.meldalor.feature.club.commons.ui.domain.Clubs
import com.meldalor.feature.club.commons.ui.vo.ClubVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider

object ClubsVOUtils {

    /** The clubs' rows (or the empty-search row when a search kept none), then the footer if it is on. */
    fun map(clubs: Clubs, userLocation: LatLng?, footerState: FooterState): List<IViewObject> {
        val rows: List<IViewObject> =
            if (clubs is Clubs.Filtered && clubs.items.isEmpty()) listOf(EmptySearchVO("clubs_empty_search"))
            else clubs.items.map { ClubVO(it, ClubMapper.map(it, userLocation)) }
        return when (footerState) {
            is FooterState.Enabled -> rows + footerState.toVoWithTopDivider()
            else -> rows
        }
    }
}
