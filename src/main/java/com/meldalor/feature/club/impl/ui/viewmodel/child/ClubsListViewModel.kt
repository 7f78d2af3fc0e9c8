/*
 * Builds the club list screen's content by combining the parent's stream of clubs in the current
 * area with the footer state and mapping each pair, together with the parent's user location, into
 * view objects through ClubsVOUtils. Footer behaviour is delegated to footerVMDelegate, and club
 * clicks and my-location requests are forwarded to the parent. The subscription is added to
 * onClearDisposables.
 */
package com.meldalor.feature.club.impl.ui.viewmodel.child

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.util.ClubsVOUtils
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

class ClubsListViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val parent: IClubsViewModel,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider),
    IClubsListViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * Starts with a lone LoadingVO, which stays shown until both combined streams have emitted at
     * least once.
     */
    override val clubItems = MutableLiveData<List<IViewObject>>(listOf(LoadingVO))

    init {
        setScreen(ScreenKind.CLUBS)

        // combineLatest emits again whenever either source emits, so a footer state change
        // rebuilds the list from the last clubs received.
        Observables.combineLatest(parent.rxClubsItemsInCurrentArea, rxFooterState)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .map { (clubs, footerState) ->
                ClubsVOUtils.map(clubs, parent.userLocation, footerState)
            }
            .subscribe(clubItems::postValue)
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun onClubClicked(club: Club) {
        parent.selectClub(club)
    }

    override fun openMyLocation() {
        parent.openMyLocation()
    }
}
