/*
 * Shows a help center category's caption and description, and reports the category's id and route
 * from root when the view is tapped. The click handler reads the lateinit state at tap time, so it
 * reflects the latest acceptState call and needs acceptState to have run before any tap.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterCategoryVO
import com.meldalor.feature.helpcenter.impl.R

internal class HelpCenterCategoryWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val captionTv: TextView
    private val descriptionTv: TextView

    private lateinit var state: HelpCenterCategoryVO

    init {
        inflate(context, R.layout.v_help_center_category, this)

        this.captionTv = findViewById(R.id.caption_tv)
        this.descriptionTv = findViewById(R.id.description_tv)
    }

    fun acceptState(state: HelpCenterCategoryVO) {
        this.captionTv.setText(state.caption)

        // The description view's visibility is left to setTextOrMakeGone, while the caption is
        // always set.
        descriptionTv.setTextOrMakeGone(state.description)

        this.state = state
    }

    fun setOnCategoryClickListener(listener: (String, List<String>) -> Unit) {
        setOnClickListener { listener(this.state.id, this.state.routeFromRoot) }
    }
}
