package com.meldalor.responsiblegaming.commons.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

/** The limits in force. */
data class CurrentLimitsVO(val limits: List<LimitProgressVO>)

/** A pending limit and when it takes over. */
data class NextLimitDateVO(val title: IStringVO, val value: IStringVO)

data class NextLimitDatesVO(val limits: List<NextLimitDateVO>)
