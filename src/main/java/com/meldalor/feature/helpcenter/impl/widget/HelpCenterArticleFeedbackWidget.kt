/*
 * Shows an article feedback prompt with yes and no buttons, and switches to a sent notice once the
 * state says feedback was given. Layout, orientation and divider spacing are fixed at
 * construction; acceptState drives the text and the button visibility, and
 * setOnArticleUsefulnessRated turns button taps into a Boolean rating.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.getDrawableOrThrow
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO
import com.meldalor.feature.helpcenter.impl.R

internal class HelpCenterArticleFeedbackWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val captionTv: TextView
    private val buttonsContainer: ViewGroup
    private val optionYesBtn: Button
    private val optionNoBtn: Button

    init {
        inflate(context, R.layout.v_help_center_article_feedback, this)

        orientation = VERTICAL

        // Puts the space_h_8 drawable between adjacent children only, not before the first child
        // or after the last.
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawableOrThrow(R.drawable.space_h_8)

        this.captionTv = findViewById(R.id.caption_tv)
        this.buttonsContainer = findViewById(R.id.buttons_container)
        this.optionYesBtn = findViewById(R.id.option_yes_btn)
        this.optionNoBtn = findViewById(R.id.option_no_btn)
    }

    fun acceptState(state: HelpCenterArticleFeedbackVO) {
        if (state.feedbackGiven) {
            captionTv.setText(R.string.help_center_article_review_sent_notice)
            // INVISIBLE rather than GONE keeps the buttons' space, so the widget's height stays
            // the same after feedback is sent; the visibility checks skip redundant writes.
            if (!buttonsContainer.isInvisible()) buttonsContainer.visibility = View.INVISIBLE
        } else {
            captionTv.setText(R.string.help_center_article_feedback_caption)
            if (!buttonsContainer.isVisible()) buttonsContainer.visibility = View.VISIBLE
        }
    }

    fun setHorizontalMargin(horizontalMargin: Int) {
        setPaddingRelative(horizontalMargin, 0, horizontalMargin, 0)
    }

    fun setOnArticleUsefulnessRated(listener: (Boolean) -> Unit) {
        // Yes reports true and no reports false; calling this again replaces both handlers.
        optionYesBtn.setOnClickListener { listener(true) }
        optionNoBtn.setOnClickListener { listener(false) }
    }
}
