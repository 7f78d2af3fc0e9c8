package com.meldalor.feature.club.impl.ui.holder

import android.view.View
import android.widget.TextView
import com.meldalor.feature.club.commons.ui.domain.ClubState
import com.meldalor.feature.club.impl.R

/** Fills the club layout (v_club_item) with a club's address, hours and distance (hidden when unknown). */
object ClubInfoBinder {
    fun bind(view: View, state: ClubState) {
        val context = view.context
        view.findViewById<TextView>(R.id.club_address).text = state.address.get(context)
        view.findViewById<TextView>(R.id.club_schedule).text = state.schedule.get(context)
        view.findViewById<TextView>(R.id.club_distance).apply {
            text = state.distance?.get(context)
            visibility = if (state.distance == null) View.GONE else View.VISIBLE
        }
    }
}
