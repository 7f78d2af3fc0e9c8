package com.meldalor.core.commons.ui.view.custom.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The base of the app's custom linear layouts, with the three-argument view constructor. */
open class BaseLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
