package com.meldalor.superexpress.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

/** The bet sheet's summary: the variants the picks make and the games picked. */
data class SuperexpressBetInfoState(
    val variantsCount: Int,
    val variantsText: IStringVO,
    val selectedQuotesText: IStringVO
)
