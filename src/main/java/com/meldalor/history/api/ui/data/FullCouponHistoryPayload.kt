package com.meldalor.history.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The client's whole coupon history; [screenName] is the screen it is reported as. */
@Parcelize
data class FullCouponHistoryPayload(
    val screenName: ScreenKind = ScreenKind.HISTORY,
) : BaseScreenPayload(screenName)
