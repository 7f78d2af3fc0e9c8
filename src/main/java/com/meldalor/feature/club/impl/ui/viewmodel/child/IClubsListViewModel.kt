package com.meldalor.feature.club.impl.ui.viewmodel.child

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.footer.api.ui.IFooterVMDelegate

/** The clubs list page: the rows of the clubs in view; a tapped club goes to the screen's view model. */
interface IClubsListViewModel : IViewModel, IFooterVMDelegate {
    val clubItems: MutableLiveData<List<IViewObject>>

    fun onClubClicked(club: Club)
    fun openMyLocation()

    /** The list shows no problem row (the screen reports load errors in a dialog), so there is nothing to retry. */
    fun onRetryClick() = Unit
}
