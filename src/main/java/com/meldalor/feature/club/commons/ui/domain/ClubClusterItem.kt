/*
 * Lets the clustering library place a club: the position, title and snippet come from the club's
 * position, address and hours.
 */
package com.meldalor.feature.club.commons.ui.domain

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** A club's marker on the clustered map. */
data class ClubClusterItem(val club: Club) : ClusterItem {
    override fun getPosition(): LatLng = club.position
    override fun getTitle(): String = club.address
    override fun getSnippet(): String = club.schedule

    companion object {
        fun fromClub(club: Club) = ClubClusterItem(club)
    }
}
