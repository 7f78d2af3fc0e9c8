package com.meldalor.loyalty.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** A promotion of the promo list: its id (reported on tap) and caption. */
data class PromoVO(
    val id: String,
    val caption: String,
) : IViewObject
