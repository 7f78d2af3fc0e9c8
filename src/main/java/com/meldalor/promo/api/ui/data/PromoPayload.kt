package com.meldalor.promo.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The promo page; [screenName] is the screen its footer reports. */
@Parcelize
class PromoPayload(
    val screenName: ScreenKind = ScreenKind.PROMO,
) : BaseScreenPayload(ScreenKind.PROMO)
