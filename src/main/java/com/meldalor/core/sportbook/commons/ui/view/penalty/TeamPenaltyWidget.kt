/*
 * Rebuilds the dot row from the board on each acceptState call. Every old dot is removed first,
 * then one oval View per kick is added in list order, each 6dp square with a 2dp end margin. The
 * widget keeps no state beyond its child views, so the latest call alone decides what is shown.
 */
package com.meldalor.core.sportbook.commons.ui.view.penalty

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.meldalor.core.sportbook.api.penalty.state.PenaltyType
import com.meldalor.core.sportbook.commons.ui.vo.penalty.TeamPenaltyVO
import com.solrerix.ui.core.common.ext.dip

/**
 * A team's penalty shoot-out board: one dot per kick, coloured by its outcome (scored, missed, the
 * kick being taken, still to come). No board (null) hides the widget.
 */
class TeamPenaltyWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    fun acceptState(vo: TeamPenaltyVO?) {
        // Children are cleared before the null check, so a null board leaves no old dots inside
        // the hidden widget, and showing it again later starts empty.
        removeAllViews()
        if (vo == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // dip turns dp into pixels for the screen density. It is computed once per call, so every
        // dot of one board has the same width and height.
        val size = dip(DOT_SIZE_DP)
        vo.penalties.forEach { penalty ->
            addView(
                View(context).apply {
                    tag = penalty
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        when (penalty) {
                            PenaltyType.SCORED -> setColor(SCORED_COLOR)
                            PenaltyType.NOT_SCORED -> setColor(NOT_SCORED_COLOR)
                            // The kick being taken is a 1dp ring in the scored colour with no
                            // fill, which sets it apart from the filled dots of the other three
                            // outcomes.
                            PenaltyType.CURRENT -> setStroke(dip(1), SCORED_COLOR)
                            PenaltyType.UPCOMING -> setColor(UPCOMING_COLOR)
                        }
                    }
                },
                LayoutParams(size, size).apply { marginEnd = dip(2) }
            )
        }
    }

    private companion object {
        const val DOT_SIZE_DP = 6
        val SCORED_COLOR = Color.rgb(0x2E, 0x9E, 0x4F)
        val NOT_SCORED_COLOR = Color.rgb(0xD3, 0x2F, 0x2F)
        val UPCOMING_COLOR = Color.rgb(0xBD, 0xBD, 0xBD)
    }
}
