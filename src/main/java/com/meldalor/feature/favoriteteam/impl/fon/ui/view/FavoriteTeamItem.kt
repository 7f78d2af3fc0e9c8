/*
 * Builds a favourite team row entirely in code, with no layout resource: a horizontal LinearLayout
 * holding a 24dp flag, the name and a check box, all centred vertically and padded 16dp by 12dp,
 * and filled from a FavoriteTeamItemVO by setTeam.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.feature.favoriteteam.impl.fon.ui.vo.FavoriteTeamItemVO
import com.solrerix.ui.core.common.ext.dip

/** A row of the favourite team list: the flag, the name and a check box. */
class FavoriteTeamItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val flag = ImageView(context)
    val name = TextView(context)
    /**
     * Not clickable, so a tap falls through to the row's own click listener and the box only shows
     * the state setTeam gives it.
     */
    val check = CheckBox(context).apply { isClickable = false }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dip(context, 16), dip(context, 12), dip(context, 16), dip(context, 12))
        addView(flag, LayoutParams(dip(context, 24), dip(context, 24)))
        // Width 0 with weight 1 lets the name take whatever the flag and the box leave, which
        // pushes the box to the row's end.
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dip(context, 12) })
        addView(check)
    }

    fun setTeam(team: FavoriteTeamItemVO) {
        // With no flag resource the image is cleared, so a recycled row never keeps the previous
        // team's flag.
        team.countryFlagRes?.let(flag::setImageResource) ?: flag.setImageDrawable(null)
        name.text = team.name
        check.isChecked = team.isChecked
    }
}
