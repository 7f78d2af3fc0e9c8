package com.meldalor.promo.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The promo page. */
@Parcelize
class PromoPayload : BaseScreenPayload(ScreenKind.PROMO)
