package com.meldalor.feature.club.impl.ui.render

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.meldalor.feature.club.commons.ui.domain.ClubClusterItem

/**
 * Draws the clubs' markers and clusters; each club marker carries its club (as the tag) for the
 * info window, and the selected club's marker shows its info window.
 */
class ClubRenderer(
    context: Context,
    map: GoogleMap,
    manager: ClusterManager<ClubClusterItem>
) : DefaultClusterRenderer<ClubClusterItem>(context, map, manager) {

    private var selectedItem: ClubClusterItem? = null

    fun setSelectedItem(item: ClubClusterItem?) {
        selectedItem = item
        item?.let { getMarker(it) }?.showInfoWindow()
    }

    override fun onClusterItemRendered(clusterItem: ClubClusterItem, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        marker.tag = clusterItem.club
        if (clusterItem == selectedItem) marker.showInfoWindow()
    }
}
