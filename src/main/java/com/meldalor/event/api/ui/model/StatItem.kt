package com.meldalor.event.api.ui.model

import com.solrerix.ui.core.common.vo.IStringVO

/** One line of match statistics: its [value] ("5:3", "0.5") and its [name]. */
data class StatItem(
    val value: String,
    val name: IStringVO
)
