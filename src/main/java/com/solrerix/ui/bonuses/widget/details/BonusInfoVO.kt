package com.solrerix.ui.bonuses.widget.details

import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.solrerix.ui.bonuses.widget.main.RewardButtonState
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** What the bonus dialog shows: the bonus, its status and time left, an alert, its description and rules, its buttons. */
data class BonusInfoVO(
    val id: String,
    val rewardID: String,
    val title: IStringVO?,
    val image: IImageVO?,
    val status: IStringVO?,
    val expireTimeState: ExpireTimeState,
    val alertVO: AlertVO?,
    val message: BonusInfoMessage?,
    val rulesUrl: String?,
    val activateButtonState: RewardButtonState,
    val requestButtonState: RewardButtonState,
)
