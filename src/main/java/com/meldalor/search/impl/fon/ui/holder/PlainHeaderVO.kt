package com.meldalor.search.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A section title (recent queries, recent events). */
data class PlainHeaderVO(
    val id: String,
    val title: IStringVO
) : IViewObject
