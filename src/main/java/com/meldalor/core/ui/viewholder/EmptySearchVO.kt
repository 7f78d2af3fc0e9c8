package com.meldalor.core.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject

/** The "nothing found" row of a search. */
data class EmptySearchVO(
    val id: String
) : IViewObject
