package com.meldalor.feature.results.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.results.commons.domain.FilterItem
import com.meldalor.feature.results.commons.domain.IFilterState
import com.solrerix.ui.core.common.vo.IStringVO

/** The results filter screen: the sports and states to check, and the filter they make. */
interface IResultsFilterViewModel : IViewModel {
    val filterItems: LiveData<List<IViewObject>>
    val filterBtnText: LiveData<IStringVO>
    val filterState: IFilterState

    fun onItemClick(item: FilterItem)
    fun selectUnSelectAll()
}
