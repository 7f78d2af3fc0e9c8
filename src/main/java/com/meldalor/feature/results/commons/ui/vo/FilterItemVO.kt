package com.meldalor.feature.results.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.results.commons.domain.FilterItem
import com.solrerix.ui.core.common.vo.IStringVO

/** A sport or event state of the results filter, checked when it is shown. */
data class FilterItemVO(val filterItem: FilterItem, val title: IStringVO, var isChecked: Boolean) : IViewObject
