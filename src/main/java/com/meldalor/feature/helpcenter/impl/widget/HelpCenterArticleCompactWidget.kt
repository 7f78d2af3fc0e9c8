/*
 * Inflates a layout with one caption view, shows the caption of the given compact article state,
 * and reports that article's id and route from root to a click listener on the whole view.
 * acceptState must have run before any click, because the handler reads the lateinit state only
 * when the click happens.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleCompactVO
import com.meldalor.feature.helpcenter.impl.R

internal class HelpCenterArticleCompactWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val captionTv: TextView

    private lateinit var state: HelpCenterArticleCompactVO

    init {
        inflate(context, R.layout.v_help_center_article_compact, this)

        this.captionTv = findViewById(R.id.caption_tv)
    }

    fun acceptState(state: HelpCenterArticleCompactVO) {
        this.captionTv.setText(state.caption)

        this.state = state
    }

    fun setOnPostClickListener(listener: (String, List<String>) -> Unit) {
        setOnClickListener { listener(this.state.id, this.state.routeFromRoot) }
    }
}
