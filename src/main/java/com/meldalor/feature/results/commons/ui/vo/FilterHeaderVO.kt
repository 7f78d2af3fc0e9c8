package com.meldalor.feature.results.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A section title of the results filter (sports, states). */
data class FilterHeaderVO(val title: IStringVO) : IViewObject
