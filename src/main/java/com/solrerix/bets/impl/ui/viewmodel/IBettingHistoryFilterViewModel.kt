package com.solrerix.bets.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO

/** The bet type filter screen's view model, as its fragment sees it. */
interface IBettingHistoryFilterViewModel : IViewModel {
    val items: LiveData<List<IViewObject>>
    val setResultEvent: LiveData<BetTypeFilterVO>

    fun selectFilter(filter: BetTypeFilterVO)
    fun saveResult()
}
