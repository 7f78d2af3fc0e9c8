/*
 * A horizontal row for one favourite team: a 24x16 flag slot, then a name that takes the remaining
 * width through weight 1 on zero width. setViewObject sets the name and hides the flag slot when
 * there is no flag. Its 8-dip end margin then goes too, so the name starts at the padding.
 */
package com.meldalor.visualsettings.impl.fon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.meldalor.visualsettings.impl.api.R
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.ext.setText
import android.widget.LinearLayout

/** A favourite team's row: its country's flag (when it has one) and its name. */
class FavouriteTeamWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val flagView = AppCompatImageView(context)

    private val nameView = MaterialTextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dip(48)
        setPadding(dip(16), 0, dip(16), 0)
        setBackgroundColorAttr(R.attr.color_bg_content_100)
        addView(flagView, LayoutParams(dip(24), dip(16)).apply { marginEnd = dip(8) })
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT).apply { weight = 1f })
    }

    fun setViewObject(viewObject: FavouriteTeamVO) {
        nameView.setText(viewObject.name)
        val flag = viewObject.flag
        // Visibility is set on every bind, because a recycled row may have hidden or shown the
        // flag for another team.
        flagView.visibility = if (flag == null) GONE else VISIBLE
        flag?.into(flagView)
    }
}
