package com.meldalor.core.commons.ui.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame the app's hosts lay their content in; screens add overlays to it. */
open class BaseFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
