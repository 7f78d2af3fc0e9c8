package com.meldalor.betting.api.domain.usecase.internal.data

import com.meldalor.core.money.api.domain.GoldBet
import com.solrerix.ui.core.common.vo.IStringVO

/** A gold bet that limits the stake, with the CMS text that explains the limit. */
data class GoldBetRestriction(
    val goldBet: GoldBet,
    val errorText: IStringVO,
)
