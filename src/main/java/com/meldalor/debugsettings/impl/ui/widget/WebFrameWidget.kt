/*
 * Shows one WebFrameVO's title in an inflated layout and passes that object to an optional click
 * listener when the title is tapped.
 */
package com.meldalor.debugsettings.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.meldalor.debugsettings.impl.R
import com.meldalor.debugsettings.impl.ui.viewmodel.WebFrameVO

class WebFrameWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onItemClickListener: ((WebFrameVO) -> Unit)? = null

    private val titleTv: TextView

    init {
        // Attaches the layout into this FrameLayout; it must run before the TextView lookup below.
        inflate(context, R.layout.v_web_frame, this)

        titleTv = findViewById(R.id.web_frame_url_tv)
    }

    fun setViewObject(viewObject: WebFrameVO) {
        titleTv.text = viewObject.title
        // The listener is read at tap time, so one set after binding still applies, and taps do
        // nothing while it is null.
        titleTv.setOnClickListener { onItemClickListener?.invoke(viewObject) }
    }

    fun setOnItemClickListener(onItemClickListener: ((WebFrameVO) -> Unit)? = null) {
        this.onItemClickListener = onItemClickListener
    }
}
