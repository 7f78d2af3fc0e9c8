package com.meldalor.feature.club.impl.ui.viewmodel.child

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.domain.Zoom

/** The clubs map page: the clubs loaded so far, where to move the camera, whether to show the user's location. */
interface IClubsMapViewModel : IViewModel {
    val clubItems: MutableLiveData<Collection<Club>>
    val zoomEvent: SingleLiveEvent<Zoom>
    val isMyLocationEnabled: MutableLiveData<Boolean>
    val userLocation: LatLng?

    fun requestClubInArea(northeast: LatLng, southwest: LatLng)
    fun selectClub(club: Club)
}
