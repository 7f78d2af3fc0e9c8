/*
 * Bundles bonus-sum data: optional offer and promo bonuses, an optional minimum deposit, an int
 * value and an alert.
 */
package com.meldalor.form.impl.fon.sdklegacy.model

import com.meldalor.core.uikit.widgets.alert.AlertVO
import java.math.BigDecimal

data class BonusSumVO(
    val offerDepositBonus: OfferDepositBonus?,
    val minDepositSum: BigDecimal?,
    val bonusSumRes: Int,
    val promoDepositBonusInfo: PromoDepositBonus?,
    val bonusSumAlert: AlertVO
)
