package com.solrerix.ui.bonuses.widget.main

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

/**
 * A reward's card: its kind, amount, status with its date, the time left of an active one and its
 * button.
 */
data class RewardVO(
    override val id: String,
    val type: IStringVO?,
    val amountText: IStringVO,
    val statusText: IStringVO?,
    val timeLeft: IStringVO?,
    val isPotentiallyActive: Boolean,
    val activateButton: RewardButtonState,
) : IViewObjectV2
