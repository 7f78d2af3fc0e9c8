package com.meldalor.core.commons.ui.view.custom.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The linear layout the app's custom views extend. */
open class BaseLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
