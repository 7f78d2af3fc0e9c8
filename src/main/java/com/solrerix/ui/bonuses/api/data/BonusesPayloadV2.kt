package com.solrerix.ui.bonuses.api.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the bonuses screen on [pageType]; [action] may ask it to enter [promoCode] right away. */
@Parcelize
class BonusesPayloadV2(
    val action: ActionType = ActionType.ACTION_OPEN,
    val pageType: BonusesPageType = BonusesPageType.BONUSES_AND_PROMOTIONS,
    val promoCode: String? = null,
) : BaseScreenPayload(ScreenKind.BONUSES) {

    enum class ActionType {
        ACTION_OPEN,
        ACTION_ENTER_PROMO_CODE
    }

    /** Whether the screen was opened to enter a promo code right away. */
    val isEnterPromoCodeAction: Boolean
        get() = action == ActionType.ACTION_ENTER_PROMO_CODE
}
