package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** Contract for an overview section on a page of its own: its rows (the groups, for the group stage). */
interface IWorldCupOverviewDetailsViewModel : IViewModel {

    val overviewState: LiveData<List<IViewObject>>
}
