/*
 * Maps server club DTOs to domain clubs, and maps clubs to the strings the user sees.
 */
package com.meldalor.feature.club.commons.ui.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.meldalor.feature.club.commons.network.dto.ClubDTO
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.domain.ClubState
import com.solrerix.ui.core.common.vo.IStringVO
import java.util.Locale

object ClubMapper {

    fun map(dto: ClubDTO): Club = Club(dto.id, dto.address, dto.schedule, LatLng(dto.lat, dto.lon))

    /** The distance is given in metres below a kilometre, else in kilometres with one decimal. */
    fun map(club: Club, userLocation: LatLng?): ClubState {
        // The distance is null when the user's location is unknown.
        val distance = userLocation?.let {
            val result = FloatArray(1)
            // distanceBetween writes the distance in metres into result[0].
            Location.distanceBetween(it.latitude, it.longitude, club.position.latitude, club.position.longitude, result)
            val metres = result[0]
            // For example, 850.7 m gives "850 m" because toInt truncates, and 1234 m gives "1.2
            // km". Locale.US keeps the decimal point as a dot.
            IStringVO.Plain(
                if (metres < 1000) "${metres.toInt()} m"
                else String.format(Locale.US, "%.1f km", metres / 1000)
            )
        }
        return ClubState(club.id, IStringVO.Plain(club.address), IStringVO.Plain(club.schedule), distance)
    }
}
