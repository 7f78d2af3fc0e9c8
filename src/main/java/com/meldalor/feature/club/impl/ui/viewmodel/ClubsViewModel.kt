/*
 * Loads the clubs inside the visible map rectangle, caches that unfiltered list and, while a
 * search is active, publishes an address-filtered copy instead. Relays carry the club list and map
 * focus events, and single-shot events carry navigation, errors, GPS warnings and pick completion.
 * Selecting a club either moves the map to it or, when the payload has a picker, stores a pick
 * result in runtime data. Location-permission state lives in a behavior relay whose null value
 * means no answer yet, and location queries are delegated to the location provider.
 */
package com.meldalor.feature.club.impl.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.domain.provider.ILocationProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.club.commons.network.IClubsDataSource
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.domain.Clubs
import com.meldalor.feature.club.commons.ui.domain.MapEvent
import com.meldalor.feature.club.commons.ui.domain.Screen
import com.meldalor.feature.club.commons.ui.util.ClubMapper
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.Locale
import kotlin.Unit

class ClubsViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val payload: ClubsPayload,
    private val dataSource: IClubsDataSource,
    private val locationProvider: ILocationProvider,
    private val runtimeData: RuntimeData
) : BaseViewModel(scopesProvider, schedulersProvider),
    IClubsViewModel,
    ILocationProvider by locationProvider {

    /**
     * Latest list shown to the UI: Clubs.Plain outside search, Clubs.Filtered during search.
     */
    override val rxClubsItemsInCurrentArea = BehaviorRelay.create<Clubs>()
    override val rxMapEvent = PublishRelay.create<MapEvent>()
    override val rxIsPermissionGranted = BehaviorRelay.create<Boolean>()
    override val gpsIsNotEnabledEvent = SingleLiveEvent<Unit>()
    override val openScreenEvent = SingleLiveEvent<Screen>()
    override val errorData = SingleLiveEvent<ErrorData>()
    override val onResultPicked = SingleLiveEvent<Unit>()

    private var isSearching: Boolean = false
    /**
     * Last unfiltered area result; search and finishSearching work from it without refetching.
     */
    private var clubsItemsInCurrentArea: List<Club> = emptyList()
    private var searchQuery: String = ""
    private var areaRequest: Disposable? = null

    override val isPermissionGranted: Boolean?
        get() = rxIsPermissionGranted.value

    /**
     * GPS is checked before the relay emits, so the GPS warning is raised before observers see the
     * granted state.
     */
    override fun onPermissionGranted(isGranted: Boolean) {
        if (isGranted) {
            checkGps()
        }
        rxIsPermissionGranted.accept(isGranted)
    }

    override fun requestClubInArea(northeast: LatLng, southwest: LatLng) {
        // Cancels any in-flight area request so an older, slower response cannot overwrite a newer
        // area.
        areaRequest?.dispose()
        // The data source takes the southwest corner first, then the northeast corner, each as
        // latitude then longitude.
        areaRequest = dataSource
            .getClubsByCoordinateSquare(
                southwest.latitude,
                southwest.longitude,
                northeast.latitude,
                northeast.longitude
            )
            .subscribeOn(schedulersProvider.ioScheduler)
            .map { list -> list.map { dto -> ClubMapper.map(dto) } }
            .observeOn(schedulersProvider.uiScheduler)
            .doOnSuccess { list -> clubsItemsInCurrentArea = list }
            .flatMap { list -> if (isSearching) filterClubs(list) else Single.just<Clubs>(Clubs.Plain(list)) }
            .subscribe(
                { list ->
                    rxClubsItemsInCurrentArea.accept(list)
                },
                { error ->
                    errorData.value = ErrorData.fromException(error)
                })
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Only returns a location when permission is explicitly true; both null and false yield null.
     */
    override val userLocation: LatLng?
        get() = if (isPermissionGranted == true) currentLocation else null

    /**
     * Without a picker the map screen opens and centres on the club; with a picker the club is
     * stored under the picker's result key, tagged with its callback id.
     */
    override fun selectClub(club: Club) {
        val picker = payload.picker
        if (picker == null) {
            openScreenEvent.value = Screen.Map
            rxMapEvent.accept(MapEvent.ClubEvent(club))
        } else {
            val clubState =
                ClubMapper.map(club, userLocation)
            runtimeData[picker.resultPropName] =
                ClubsPayload.PickResult(picker.callbackId, clubState.id, clubState.address, clubState.schedule, clubState.distance)
            onResultPicked.call()
        }

    }

    /**
     * Filters the cached area list rather than requesting the server; the result reaches the relay
     * from the io scheduler.
     */
    override fun search(query: String) {
        searchQuery = query
        filterClubs(clubsItemsInCurrentArea)
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { list ->
                rxClubsItemsInCurrentArea.accept(list)
            }.addTo(scopesProvider.onClearDisposables)
    }

    override fun startSearching() {
        isSearching = true
        openScreenEvent.value = Screen.List
    }

    /**
     * Republishes the cached list unfiltered.
     */
    override fun finishSearching() {
        isSearching = false
        rxClubsItemsInCurrentArea.accept(Clubs.Plain(clubsItemsInCurrentArea))
    }

    override fun openMyLocation() {
        openScreenEvent.value = Screen.Map
        rxMapEvent.accept(MapEvent.MyLocationEvent)
    }

    /**
     * True only while no permission answer has been recorded.
     */
    override fun needToRequestPermissions(): Boolean = isPermissionGranted == null

    private fun checkGps() {
        if (!isGpsEnabled) {
            gpsIsNotEnabledEvent.call()
        }
    }

    /**
     * Case-insensitive substring match on address using the default locale, e.g. query "Main"
     * keeps "12 main st"; an empty query keeps every club.
     */
    private fun filterClubs(
        clubs: List<Club>
    ): Single<Clubs> {
        return Single.just(clubs).map {
            Clubs.Filtered(
                it.filter { club ->
                    club.address.lowercase(Locale.getDefault())
                        .contains(searchQuery.lowercase(Locale.getDefault()))
                }
            )
        }
    }
}
