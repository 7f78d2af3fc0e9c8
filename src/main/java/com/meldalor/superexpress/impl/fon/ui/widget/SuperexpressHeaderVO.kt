package com.meldalor.superexpress.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The draw's header: its number, when betting ends, the jackpot and the pool, and the rules' page. */
data class SuperexpressHeaderVO(
    val title: IStringVO,
    val endTime: IStringVO,
    val jackpot: IStringVO,
    val poolSum: IStringVO,
    val infoUrl: String?
) : IViewObject
