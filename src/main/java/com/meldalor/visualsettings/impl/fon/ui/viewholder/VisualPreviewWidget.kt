/*
 * A vertical tile for one visual choice: a 64x64 picture over a centred title. The frame is one
 * rounded GradientDrawable, set as the picture's background and kept in a field. acceptState can
 * therefore restyle its stroke on each bind without building a new drawable. A selected choice
 * gets width 2 in the accent colour, any other gets width 1 in grey, and the view's own selected
 * flag follows the state.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.meldalor.visualsettings.impl.api.R
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.setText

/**
 * One choice of the visual settings (a theme, a view mode): its picture over its title; the chosen
 * one is framed in the accent colour.
 */
class VisualPreviewWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        // The 2-dip inset keeps the picture inside the frame's stroke, which is at most dip(2)
        // wide.
        setPadding(dip(2), dip(2), dip(2), dip(2))
    }

    private val titleView = MaterialTextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    private val frame = GradientDrawable().apply { cornerRadius = dip(8).toFloat() }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(0, dip(8), 0, dip(8))
        addView(imageView, LayoutParams(dip(64), dip(64)))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dip(4) })
        imageView.background = frame
    }

    fun acceptState(state: VisualPreviewVO) {
        state.image.into(imageView)
        titleView.setText(state.title)
        // Colour and stroke width both come from isSelected; for example, true gives the accent
        // red with dip(2), false gives the grey with dip(1).
        val color = context.getColorAttr(if (state.isSelected) R.attr.color_accent_red_100 else R.attr.color_bg_grey_500_20)
        frame.setStroke(dip(if (state.isSelected) 2 else 1), color)
        isSelected = state.isSelected
    }
}
