package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

/** Contract for the world cup's group stage in full: its rows and the position of the group to show first. */
interface IWorldCupGroupStageDetailsViewModel : IViewModel, IFooterVMDelegate {

    val groupStageState: LiveData<List<IViewObject>>
    val scrollToPositionEvent: LiveData<Int>
}
