package com.meldalor.search.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A query searched before; a tap searches it again. */
data class RecentQueryVO(
    val id: String,
    val query: IStringVO
) : IViewObject
