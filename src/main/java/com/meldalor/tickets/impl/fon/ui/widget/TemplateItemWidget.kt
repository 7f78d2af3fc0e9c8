/*
 * Shows one selectable template as a captioned row with a ripple over the content background.
 * acceptState fills in the caption and stores the state. The click listener reports that state's
 * id when the click happens, so acceptState must come before any click.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.tickets.commons.ui.vo.TemplateItemVO
import com.meldalor.tickets.impl.fon.R

class TemplateItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var state: TemplateItemVO

    private val captionTv: TextView

    init {
        inflate(context, R.layout.v_template_item, this)

        captionTv = findViewById(R.id.caption_tv)
        // The ripple uses the theme's ripple colour and the content colour as its base layer. With
        // no mask layer, that colour layer bounds the ripple.
        background = RippleDrawable(
            ColorStateList.valueOf(context.getColorAttr(R.attr.color_ripple)),
            ColorDrawable(context.getColorAttr(R.attr.color_bg_content_100)),
            null
        )
    }

    fun acceptState(state: TemplateItemVO) {
        captionTv.setText(state.caption)

        this.state = state
    }

    fun setOnTemplateItemClickListener(listener: ((String) -> Unit)?) {
        // The state is read on each click, so later acceptState calls change the reported id
        // without registering the listener again. A null listener still leaves the row clickable.
        setOnClickListener { listener?.invoke(state.id) }
    }
}
