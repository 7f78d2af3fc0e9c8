package com.meldalor.feature.results.impl.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.feature.results.commons.domain.IFilterState
import com.meldalor.feature.results.commons.network.model.ResultDiscipline
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The results filter screen: the day's sports and the filter as it stands. */
@Parcelize
class ResultsFilterPayload(
    val disciplines: List<ResultDiscipline>,
    val filterState: IFilterState,
) : BaseScreenPayload(ScreenKind.RESULTS_FILTER)
