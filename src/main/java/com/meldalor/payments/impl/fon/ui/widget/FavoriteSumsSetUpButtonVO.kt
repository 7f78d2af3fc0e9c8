package com.meldalor.payments.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject

/** The favourite sums row's button that opens their settings. */
object FavoriteSumsSetUpButtonVO : IViewObject
