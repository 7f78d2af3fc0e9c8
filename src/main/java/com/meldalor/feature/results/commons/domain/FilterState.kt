package com.meldalor.feature.results.commons.domain

import com.meldalor.feature.results.commons.network.model.ResultDiscipline

/** The results filter as the sports and states it hides; the default hides nothing. */
data class FilterState(
    val hiddenDisciplineIds: Set<Long> = emptySet(),
    val hideActive: Boolean = false,
    val hideFinished: Boolean = false,
) : IFilterState {

    override fun isEnabled(disciplines: List<ResultDiscipline>?): Boolean =
        hideActive || hideFinished || disciplines.orEmpty().any { it.id in hiddenDisciplineIds }

    override fun isChecked(item: FilterItem): Boolean = when (item) {
        is FilterItem.Sport -> item.disciplineId !in hiddenDisciplineIds
        FilterItem.StatusActive -> !hideActive
        FilterItem.StatusFinished -> !hideFinished
    }

    companion object {

        /** The state's choices for these sports (all it hides when the sports are not known yet). */
        fun newFilterState(state: IFilterState, disciplines: List<ResultDiscipline>?): IFilterState =
            FilterState(
                hiddenDisciplineIds = disciplines?.filter { !state.isChecked(FilterItem.Sport(it.id)) }
                    ?.map { it.id }?.toSet()
                    ?: (state as? FilterState)?.hiddenDisciplineIds.orEmpty(),
                hideActive = !state.isChecked(FilterItem.StatusActive),
                hideFinished = !state.isChecked(FilterItem.StatusFinished),
            )
    }
}
