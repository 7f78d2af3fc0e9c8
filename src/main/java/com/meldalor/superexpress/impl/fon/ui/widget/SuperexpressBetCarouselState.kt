package com.meldalor.superexpress.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject

/** The bet sheet's carousel, in order: icon items and auto-pick text items. */
data class SuperexpressBetCarouselState(val items: List<IViewObject>)
