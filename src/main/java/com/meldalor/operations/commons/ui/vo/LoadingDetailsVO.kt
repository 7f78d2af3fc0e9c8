package com.meldalor.operations.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** The details are loading. */
object LoadingDetailsVO : IViewObject
