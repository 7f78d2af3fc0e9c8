package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The deposit block under the bet input: hidden for a guest, otherwise the balances with the
 * ones that fall short highlighted.
 */
sealed class MakeDepositStateVO : IViewObject {

    object Hidden : MakeDepositStateVO()

    data class Shown(
        val monetaryBalance: IStringVO?,
        val bonusBalance: IStringVO?,
        val isMonetaryBalanceHighlighted: Boolean,
        val isBonusBalanceHighlighted: Boolean,
        val isAvailable: Boolean,
    ) : MakeDepositStateVO()
}
