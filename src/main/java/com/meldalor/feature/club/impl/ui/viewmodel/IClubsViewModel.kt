/*
 * Contract shared by the clubs screen and its list and map pages, which receive it as their parent
 * view model. The behavior relays hand their latest value to each new subscriber. The publish
 * relay passes map events only to current subscribers. The SingleLiveEvent fields carry commands
 * for the view.
 */
package com.meldalor.feature.club.impl.ui.viewmodel

import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.meldalor.core.api.ui.domain.provider.ILocationProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.domain.Clubs
import com.meldalor.feature.club.commons.ui.domain.MapEvent
import com.meldalor.feature.club.commons.ui.domain.Screen

/** The clubs screen: the clubs of the map area in view (searchable), the club picked and the location permission. */
interface IClubsViewModel : IViewModel, ILocationProvider {
    val rxClubsItemsInCurrentArea: BehaviorRelay<Clubs>
    val rxMapEvent: PublishRelay<MapEvent>
    val rxIsPermissionGranted: BehaviorRelay<Boolean>
    val gpsIsNotEnabledEvent: SingleLiveEvent<Unit>
    val openScreenEvent: SingleLiveEvent<Screen>
    val errorData: SingleLiveEvent<ErrorData>
    val onResultPicked: SingleLiveEvent<Unit>
    val isPermissionGranted: Boolean?
    val userLocation: LatLng?

    fun onPermissionGranted(isGranted: Boolean)
    /**
     * Takes the visible map area as its northeast and southwest corners.
     */
    fun requestClubInArea(northeast: LatLng, southwest: LatLng)
    fun selectClub(club: Club)
    fun search(query: String)
    fun startSearching()
    fun finishSearching()
    fun openMyLocation()
    fun needToRequestPermissions(): Boolean
}
