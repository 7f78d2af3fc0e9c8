package com.meldalor.loyalty.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The promotions web page, opened at one promotion when [promoID] is given. */
@Parcelize
data class PromosWebPayload(
    val promoID: String?,
) : BaseScreenPayload(ScreenKind.PROMO_WEB)
