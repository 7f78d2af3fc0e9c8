/*
 * Shows clubs as clustered markers on a Google map hosted in a child `SupportMapFragment`.
 * `setupUi` only asks for the map asynchronously. All wiring happens in `onMapReady`: the cluster
 * manager, renderer, info windows and listeners are set up, and only then are the view model
 * streams observed, so handlers normally run with a map present. Each time the camera stops, the
 * visible bounds are sent to the view model, and the clubs it returns replace the cluster items.
 * Marker selection lives in the renderer: an item click or a club zoom selects, and a cluster or
 * map click clears.
 */
package com.meldalor.feature.club.impl.ui.view.child

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.domain.ClubClusterItem
import com.meldalor.feature.club.commons.ui.domain.Zoom
import com.meldalor.feature.club.commons.ui.util.MapStyle
import com.meldalor.feature.club.impl.R
import com.meldalor.feature.club.impl.ui.adapter.ClubInfoAdapter
import com.meldalor.feature.club.impl.ui.render.ClubRenderer
import com.meldalor.feature.club.impl.ui.viewmodel.child.IClubsMapViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.maps.android.clustering.ClusterManager

class ClubsMapFragment : BaseFragment<IClubsMapViewModel>(), OnMapReadyCallback {

    /**
     * These three fields stay null until `onMapReady`, which is why every handler uses safe calls.
     */
    private var clusterManager: ClusterManager<ClubClusterItem>? = null
    private var clubRenderer: ClubRenderer? = null
    private var map: GoogleMap? = null

    companion object {
        fun instantiate(): ClubsMapFragment {
            return ClubsMapFragment()
        }
    }

    //==========================================================================
    // Lifecycle
    //==========================================================================

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_clubs_map, container, false)
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The cast requires the inflated layout to contain a `SupportMapFragment` with id `map`;
        // otherwise it throws.
        val mapFragment = childFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map

        map.setMapStyle(MapStyle.get(requireContext(), themeManager))

        val inflater = LayoutInflater.from(requireContext())
        // Read once when the map becomes ready, so the info adapter keeps this location and does
        // not see later changes.
        val currentLocation = viewModel.userLocation

        val infoAdapter = ClubInfoAdapter(inflater, currentLocation, viewModel::selectClub)

        val manager = ClusterManager<ClubClusterItem>(requireContext(), map)
        val clubRenderer = ClubRenderer(requireContext(), map, manager)
        this.clubRenderer = clubRenderer
        // The renderer draws markers and tracks the selected item, and the info adapter supplies
        // windows for single-club markers.
        manager.renderer = clubRenderer
        manager.markerCollection.setInfoWindowAdapter(infoAdapter)

        // The map delegates info windows to the marker manager, which forwards each marker to the
        // adapter of its own collection.
        map.setInfoWindowAdapter(manager.markerManager)

        manager.setOnClusterItemClickListener {
            this.clubRenderer?.setSelectedItem(it)

            // Returning false leaves the default marker click behaviour in place, so the camera
            // moves and the info window opens.
            return@setOnClusterItemClickListener false
        }

        manager.setOnClusterClickListener {
            this.clubRenderer?.setSelectedItem(null)

            return@setOnClusterClickListener false
        }
        clusterManager = manager

        // Routes marker clicks into the cluster manager, which calls the item or cluster listener
        // above.
        map.setOnMarkerClickListener(manager)
        map.setOnInfoWindowClickListener(infoAdapter)

        map.uiSettings.isZoomControlsEnabled = true

        // Fires after every pan or zoom. For example, zooming out widens the bounds passed to the
        // view model, and reclustering then regroups the current markers for the new zoom level.
        map.setOnCameraIdleListener {
            val bounds = map.projection.visibleRegion.latLngBounds
            val northeast = bounds.northeast
            val southwest = bounds.southwest

            viewModel.requestClubInArea(northeast, southwest)

            clusterManager?.cluster()
        }

        map.setOnMapClickListener {
            this.clubRenderer?.setSelectedItem(null)
        }

        // Observing starts here rather than in `setupUi`, so club, zoom and location updates are
        // handled only after the map and cluster manager exist.
        subscribeToEvents()
    }

    //==========================================================================
    // Subscribe
    //==========================================================================

    private fun subscribeToEvents() {
        viewModel.clubItems.observe(viewLifecycleOwner, ::renderClubsOnMap)
        viewModel.zoomEvent.observe(viewLifecycleOwner, ::handleZoom)
        viewModel.isMyLocationEnabled.observe(viewLifecycleOwner, ::enableMyLocation)
    }

    //==========================================================================
    // Handlers
    //==========================================================================

    private fun renderClubsOnMap(items: Collection<Club>) {
        // Clears the old items and adds the new ones, then calls `cluster()` so that markers from
        // an earlier request do not linger.
        clusterManager?.clearItems()
        clusterManager?.addItems(items.map { ClubClusterItem.fromClub(it) })
        clusterManager?.cluster()
    }

    /**
     * No permission check is made here, and `false` never turns the location layer off again.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocation(isAllowed: Boolean) {
        if (isAllowed) map?.isMyLocationEnabled = true
    }

    private fun handleZoom(zoom: Zoom) {
        when (zoom) {
            is Zoom.PlainZoom -> {
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(zoom.latLng, zoom.value))
            }
            is Zoom.ClubZoom -> {
                // The club is turned into a cluster item to get its marker position, and the same
                // item is then marked as selected in the renderer.
                val item = ClubClusterItem.fromClub(zoom.club)

                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(item.position, zoom.value))

                clubRenderer?.setSelectedItem(item)
            }
        }
    }
}
