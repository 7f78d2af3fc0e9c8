/*
 * Acts as both the info window adapter and the info window click listener of the clubs map. The
 * club comes from the marker's tag, which ClubRenderer sets on each club marker, and the window
 * reuses the club row's layout and binder.
 */
package com.meldalor.feature.club.impl.ui.adapter

import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.util.ClubMapper
import com.meldalor.feature.club.impl.R
import com.meldalor.feature.club.impl.ui.holder.ClubInfoBinder

/** The info window of a club's marker (its address, hours and distance from [userLocation]); a tap on it picks the club. */
class ClubInfoAdapter(
    private val inflater: LayoutInflater,
    private val userLocation: LatLng?,
    private val onClubClick: (Club) -> Unit
) : GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {

    /**
     * Null keeps the map's default window frame, which then asks getInfoContents for what goes
     * inside.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? {
        val club = marker.tag as? Club ?: return null
        return inflater.inflate(R.layout.v_club_item, null).also {
            ClubInfoBinder.bind(it, ClubMapper.map(club, userLocation))
        }
    }

    /**
     * A marker whose tag is not a Club ignores the tap.
     */
    override fun onInfoWindowClick(marker: Marker) {
        (marker.tag as? Club)?.let(onClubClick)
    }
}
