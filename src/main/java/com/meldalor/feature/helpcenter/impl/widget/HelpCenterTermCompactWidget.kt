/*
 * Shows a help-center term's text in a compact clickable row. The click handler passes the term's
 * id and route from the root. acceptState must be called before the first click, because the
 * handler reads the stored state.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterTermCompactVO
import com.meldalor.feature.helpcenter.impl.R

internal class HelpCenterTermCompactWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val captionTv: TextView

    /**
     * Has no value until acceptState runs, and the click handler reads it when the click happens.
     */
    private lateinit var state: HelpCenterTermCompactVO

    init {
        inflate(context, R.layout.v_help_center_term_compact, this)
        captionTv = findViewById(R.id.caption_tv)
    }

    fun acceptState(state: HelpCenterTermCompactVO) {
        captionTv.text = state.term
        this.state = state
    }

    fun setOnPostClickListener(listener: (String, List<String>) -> Unit) {
        setOnClickListener {
            listener(state.id, state.routeFromRoot)
        }
    }

}
