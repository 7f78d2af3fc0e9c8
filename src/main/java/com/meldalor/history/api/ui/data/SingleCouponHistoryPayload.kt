package com.meldalor.history.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The history of one coupon, by its bet marker. */
@Parcelize
data class SingleCouponHistoryPayload(
    val betMarker: String,
) : BaseScreenPayload(ScreenKind.HISTORY_BETS)
