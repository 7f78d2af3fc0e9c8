package com.meldalor.core.impl.fon.ui.widget.submittable

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/** A submit area without an input field: just its [SubmittableButton]. */
class SubmittableNoInputAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button = SubmittableButton(context)

    init {
        addView(button, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun requireButton(): SubmittableButton = button
}
