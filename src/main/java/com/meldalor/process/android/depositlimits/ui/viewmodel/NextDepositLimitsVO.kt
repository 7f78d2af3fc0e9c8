package com.meldalor.process.android.depositlimits.ui.viewmodel

import com.solrerix.ui.core.common.vo.IStringVO

/** The limits set to follow: when they start and the day, week and month lines. */
class NextDepositLimitsVO(
    val startDate: IStringVO,
    val dayLimit: IStringVO,
    val weekLimit: IStringVO,
    val monthLimit: IStringVO,
)
