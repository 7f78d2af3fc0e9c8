package com.meldalor.feature.club.commons.ui.domain

/** What the map page is asked to show: a club, or the user's location. */
sealed class MapEvent {
    class ClubEvent(val club: Club) : MapEvent()
    object MyLocationEvent : MapEvent()
}
