package com.meldalor.core.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject

/** A spinner row inside a list while part of it loads. */
object InnerLoadingVO : IViewObject
