package com.solrerix.ui.bonuses.widget.main

import com.solrerix.ui.core.common.vo.IStringVO

/** A reward card's or dialog's button: shown with its text, or hidden. */
sealed class RewardButtonState {
    data class Shown(val text: IStringVO) : RewardButtonState()
    object Hidden : RewardButtonState()
}
