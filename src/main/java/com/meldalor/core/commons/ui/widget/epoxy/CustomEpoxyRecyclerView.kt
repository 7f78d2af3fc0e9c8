package com.meldalor.core.commons.ui.widget.epoxy

import android.content.Context
import android.util.AttributeSet
import com.airbnb.epoxy.EpoxyRecyclerView

/**
 * The app's Epoxy list, as the screens' layouts name it: an [EpoxyRecyclerView] that its screens
 * fill with withModels.
 */
open class CustomEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : EpoxyRecyclerView(context, attrs, defStyleAttr)
