package com.meldalor.responsiblegaming.commons.domain

import com.solrerix.ui.core.common.vo.IStringVO

/** One session limit as its switch shows it: on or off, its length and its text. */
data class SessionLimitState(
    val isEnabled: Boolean = false,
    val limitMills: Long = 0L,
    val periodDescription: IStringVO? = null
)
