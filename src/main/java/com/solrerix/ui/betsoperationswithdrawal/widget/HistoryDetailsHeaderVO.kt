package com.solrerix.ui.betsoperationswithdrawal.widget

import com.solrerix.ui.core.common.vo.IStringVO

/** The title above a history coupon's details. */
data class HistoryDetailsHeaderVO(val title: IStringVO)
