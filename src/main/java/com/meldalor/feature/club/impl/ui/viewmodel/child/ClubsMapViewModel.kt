/*
 * Drives the clubs map from the parent view model. It collects clubs for the visible area, turns
 * map events and permission updates into zoom events, and forwards area requests and club
 * selection back to the parent. Plain batches accumulate in a set, so panning adds markers, while
 * a filtered result replaces what is shown. All three subscriptions observe on the UI scheduler
 * and are added to onClearDisposables.
 */
package com.meldalor.feature.club.impl.ui.viewmodel.child

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.domain.Clubs
import com.meldalor.feature.club.commons.ui.domain.MapEvent
import com.meldalor.feature.club.commons.ui.domain.Zoom
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxkotlin.addTo

class ClubsMapViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val parent: IClubsViewModel,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IClubsMapViewModel {

    /**
     * Holds every club from Plain batches; being a HashSet, clubs repeated across overlapping area
     * requests are stored once according to Club equality.
     */
    private val allLoadedClubs = HashSet<Club>()

    override val clubItems = MutableLiveData<Collection<Club>>()
    override val zoomEvent = SingleLiveEvent<Zoom>()
    override val isMyLocationEnabled = MutableLiveData<Boolean>()

    init {
        parent.rxClubsItemsInCurrentArea
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { clubs ->
                when (clubs) {
                    is Clubs.Plain -> addLoadedClubs(clubs.items)
                    is Clubs.Filtered -> {
                        // Emptied so the next Plain batch starts fresh instead of merging into
                        // clubs from before the filter; filtered items are posted directly and
                        // never stored here.
                        allLoadedClubs.clear()
                        clubItems.postValue(clubs.items)
                    }
                }
            }.addTo(scopesProvider.onClearDisposables)

        parent.rxMapEvent
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { handleMapEvent(it) }
            .addTo(scopesProvider.onClearDisposables)

        parent.rxIsPermissionGranted
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe {
                // Each permission update re-centres the map and toggles the my-location layer with
                // the same flag.
                zoomMap(it)
                isMyLocationEnabled.postValue(it)
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override val userLocation: LatLng?
        get() = parent.userLocation

    override fun requestClubInArea(northeast: LatLng, southwest: LatLng) {
        parent.requestClubInArea(northeast, southwest)
    }

    override fun selectClub(club: Club) {
        parent.selectClub(club)
    }

    /**
     * A null permission state is treated as denied, so the map zooms to the default position.
     */
    private fun handleMapEvent(event: MapEvent) {
        when (event) {
            is MapEvent.ClubEvent -> openClubOnMap(event.club)
            is MapEvent.MyLocationEvent -> zoomMap(parent.isPermissionGranted ?: false)
        }
    }

    /**
     * Granted zooms to the current location at level 17, otherwise to defaultLatLng at level 10;
     * value is set synchronously, and the callers in init run on the UI scheduler.
     */
    private fun zoomMap(isPermissionGranted: Boolean) {
        if (isPermissionGranted)
            zoomEvent.value = Zoom.PlainZoom(parent.currentLocation, 17.0f)
        else
            zoomEvent.value = Zoom.PlainZoom(parent.defaultLatLng, 10.0f)
    }

    private fun openClubOnMap(club: Club) {
        zoomEvent.value = Zoom.ClubZoom(club, 17.0f)
    }

    /**
     * Posts only if the set grew. With 3 stored clubs and a batch of 2 where one is already known,
     * size becomes 4 and is posted; a batch of known clubs posts nothing. The set instance itself
     * is posted.
     */
    private fun addLoadedClubs(loadedClubs: List<Club>) {
        val initialSize = allLoadedClubs.size
        allLoadedClubs += loadedClubs
        if (initialSize < allLoadedClubs.size) {
            clubItems.postValue(allLoadedClubs)
        }
    }

}
