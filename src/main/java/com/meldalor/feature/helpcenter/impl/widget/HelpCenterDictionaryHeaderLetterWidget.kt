/*
 * Draws one letter cell of a dictionary header, coloured by whether the letter has a target
 * position and whether it is highlighted, and sends that position to a listener when tapped.
 * acceptState and setOnLetterClickListener only store values and render applies them, so render
 * must be called after acceptState, and a tap on a letter with a position needs the listener to be
 * set first.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderLetterVO
import com.meldalor.feature.helpcenter.impl.R

internal class HelpCenterDictionaryHeaderLetterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val letterTv: TextView

    private lateinit var goToPositionListener: (Int) -> Unit
    private lateinit var state: HelpCenterDictionaryHeaderLetterVO

    init {
        inflate(context, R.layout.v_help_center_dictionary_header_letter, this)

        this.letterTv = findViewById(R.id.letter_tv)
    }

    fun acceptState(state: HelpCenterDictionaryHeaderLetterVO) {
        this.state = state
    }

    fun setOnLetterClickListener(listener: (Int) -> Unit) {
        this.goToPositionListener = listener
    }

    fun render() {
        // These locals are used only for colouring; the click handler below reads state again at
        // tap time instead.
        val targetPosition: Int? = state.targetPosition
        val isHighlighted: Boolean = state.isHighlighted

        this.setOnClickListener {
            state.targetPosition?.let { goToPositionListener(it) }
        }

        this.letterTv.text = state.letter

        // For example, no target position gives the content background even when highlighted,
        // while a position with isHighlighted true gives the grey 500 at 40 background.
        val backgroundColor = if (targetPosition == null) {
            IColorVO.Attribute(R.attr.color_bg_content_100).get(context)
        } else {
            if (isHighlighted) {
                IColorVO.Attribute(R.attr.color_grey_500_40).get(context)
            } else {
                IColorVO.Attribute(R.attr.color_bg_content_100).get(context)
            }
        }

        val letterBackground = GradientDrawable().apply {
            setColor(backgroundColor)

            val strokeWidth = dip(this@HelpCenterDictionaryHeaderLetterWidget, 1)
            // The stroke follows isHighlighted alone, so a highlighted letter without a target
            // still gets the highlighted stroke.
            val strokeColor = IColorVO
                .Attribute(if (isHighlighted) R.attr.color_grey_700_10 else R.attr.color_bg_grey_500_40)
                .get(context)
            setStroke(strokeWidth, strokeColor)

            shape = GradientDrawable.RECTANGLE
            cornerRadius = dip(this@HelpCenterDictionaryHeaderLetterWidget, 4).toFloat()
        }

        this.letterTv.background = letterBackground

        val textColor = if (targetPosition == null) {
            IColorVO.Attribute(R.attr.color_grey_500_100).get(context)
        } else {
            IColorVO.Attribute(R.attr.color_grey_900_100).get(context)
        }

        this.letterTv.setTextColor(textColor)
    }
}
