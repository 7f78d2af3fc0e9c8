package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

/** The match details: the toolbar's title and the match (or a problem state). */
internal interface IWorldCupEventDetailsViewModel : IViewModel, IFooterVMDelegate {
    val toolbarState: LiveData<IStringVO>
    val state: LiveData<List<IViewObject>>
}
