/*
 * Inflates a layout holding one share button and forwards its taps to a callback supplied by the
 * caller; the state passed to acceptState is ignored.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleShareVO
import com.meldalor.feature.helpcenter.impl.R

internal class HelpCenterArticleShareWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shareBtn: Button

    init {
        inflate(context, R.layout.v_help_center_article_share, this)

        this.shareBtn = findViewById(R.id.share_btn)
    }

    fun acceptState(state: HelpCenterArticleShareVO) {
        // do nothing
    }

    fun setHorizontalMargin(horizontalMargin: Int) {
        // Sets start and end padding to the same value and resets top and bottom padding to zero,
        // overwriting any vertical padding set before.
        setPaddingRelative(horizontalMargin, 0, horizontalMargin, 0)
    }

    fun setOnArticleShare(listener: () -> Unit) {
        shareBtn.setOnClickListener { listener() }
    }
}
