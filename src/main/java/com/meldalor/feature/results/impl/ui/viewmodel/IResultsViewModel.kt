/*
 * Declares what the results screen observes (rows, filter enabled and visible flags) and the calls
 * that change the date, the filter or the load.
 */
package com.meldalor.feature.results.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.results.commons.domain.IFilterState
import com.meldalor.feature.results.commons.network.model.ResultDiscipline
import com.meldalor.footer.api.ui.IFooterVMDelegate

/** The results screen: the list of the chosen day, filtered, and the filter's state. */
interface IResultsViewModel : IViewModel, IFooterVMDelegate {
    val resultItems: LiveData<List<IViewObject>>
    val isFilterEnabled: LiveData<Boolean>
    val isFilterVisible: LiveData<Boolean>

    /**
     * The filter is read and replaced as a whole IFilterState.
     */
    fun getFilterState(): IFilterState
    fun setFilterState(state: IFilterState)
    /**
     * Nullable: null means no sports list is available.
     */
    fun getDisciplines(): List<ResultDiscipline>?
    fun setDate(date: Long)
    fun loadResults()
    fun clearFilter()
}
