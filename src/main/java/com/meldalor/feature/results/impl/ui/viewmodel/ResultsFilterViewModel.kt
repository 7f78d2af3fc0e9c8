/*
 * Holds the filter screen's working copy of the filter. Every tap or select-all replaces it with a
 * new FilterState, and update then rebuilds the check box list and the button text from it. The
 * list always has two headed sections: the payload's sports, then the active and finished states.
 */
package com.meldalor.feature.results.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.results.commons.domain.FilterItem
import com.meldalor.feature.results.commons.domain.FilterState
import com.meldalor.feature.results.commons.domain.IFilterState
import com.meldalor.feature.results.commons.ui.vo.FilterHeaderVO
import com.meldalor.feature.results.commons.ui.vo.FilterItemVO
import com.meldalor.feature.results.impl.R
import com.meldalor.feature.results.impl.ui.data.ResultsFilterPayload
import com.solrerix.ui.core.common.vo.IStringVO

/** The filter of [ResultsFilterPayload]'s sports: a tap shows or hides a sport or an event state. */
class ResultsFilterViewModel(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
) : BaseViewModel(scopesProvider, schedulerProvider), IResultsFilterViewModel {

    /**
     * The payload is read from the saved state under "payload". If it is absent, construction
     * fails at once.
     */
    private val payload = savedStateHandle.get<ResultsFilterPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${ResultsFilterPayload::class.java.canonicalName} missing")

    /**
     * Normalised through newFilterState, so hidden ids cover only the payload's sports. The state
     * is always a FilterState, which the cast in onItemClick relies on.
     */
    override var filterState: IFilterState = FilterState.newFilterState(payload.filterState, payload.disciplines)
        private set
    override val filterItems = MutableLiveData<List<IViewObject>>()
    override val filterBtnText = MutableLiveData<IStringVO>()

    /**
     * Every check box on the screen, used to decide whether everything is checked.
     */
    private val allItems: List<FilterItem> =
        payload.disciplines.map { FilterItem.Sport(it.id) } + FilterItem.StatusActive + FilterItem.StatusFinished

    /**
     * Must stay below allItems: update reads allItems through allChecked, which would still be
     * null if this block ran first.
     */
    init {
        update()
    }

    override fun onItemClick(item: FilterItem) {
        val state = filterState as FilterState
        // A sport tap toggles its id in the hidden set: with {3} hidden, tapping 3 gives {} and
        // tapping 5 gives {3, 5}. A state tap flips its flag.
        filterState = when (item) {
            is FilterItem.Sport -> state.copy(hiddenDisciplineIds =
                if (item.disciplineId in state.hiddenDisciplineIds) state.hiddenDisciplineIds - item.disciplineId
                else state.hiddenDisciplineIds + item.disciplineId)
            FilterItem.StatusActive -> state.copy(hideActive = !state.hideActive)
            FilterItem.StatusFinished -> state.copy(hideFinished = !state.hideFinished)
        }
        update()
    }

    /** Checks everything, or, when everything is checked, nothing. */
    override fun selectUnSelectAll() {
        // When everything is checked, every payload sport and both states are hidden; for example,
        // sports 1 and 2 give hidden {1, 2}. Otherwise the empty default shows everything.
        filterState = if (allChecked()) {
            FilterState(payload.disciplines.map { it.id }.toSet(), hideActive = true, hideFinished = true)
        } else {
            FilterState()
        }
        update()
    }

    /**
     * Even with no sports, the two state items remain, so the result is never vacuously true.
     */
    private fun allChecked() = allItems.all { filterState.isChecked(it) }

    private fun update() {
        val state = filterState
        // Each check box is checked exactly when the current state shows that sport or state.
        filterItems.value = listOf<IViewObject>(FilterHeaderVO(IStringVO.Resource(R.string.results_filter_sports))) +
            payload.disciplines.map { FilterItemVO(FilterItem.Sport(it.id), IStringVO.Plain(it.name), state.isChecked(FilterItem.Sport(it.id))) } +
            FilterHeaderVO(IStringVO.Resource(R.string.results_filter_states)) +
            FilterItemVO(FilterItem.StatusActive, IStringVO.Resource(R.string.results_filter_active), state.isChecked(FilterItem.StatusActive)) +
            FilterItemVO(FilterItem.StatusFinished, IStringVO.Resource(R.string.results_filter_finished), state.isChecked(FilterItem.StatusFinished))
        // The button offers to unselect all when everything is checked, and to select all
        // otherwise.
        filterBtnText.value = IStringVO.Resource(if (allChecked()) R.string.results_filter_unselect_all else R.string.results_filter_select_all)
    }
}
