package com.meldalor.core.sportbook.impl.fon.filter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.commons.ui.widget.callback.OnVisibilityChangedListener
import com.meldalor.core.sportbook.impl.fon.R
import com.solrerix.ui.core.common.ext.dip

/**
 * The "with broadcast only" toggle floating over the live line: the screen flips the filter on a
 * click and shows the state it gets back with [updateState]; the screen listens to its visibility
 * to size the coupon bar beside it.
 */
class TranslationOnlyFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleTv = MaterialTextView(context).apply {
        setText(R.string.translation_only_filter_title)
        gravity = Gravity.CENTER
        setPadding(dip(12), dip(8), dip(12), dip(8))
    }

    private var onVisibilityChangedListener: OnVisibilityChangedListener? = null

    init {
        addView(titleTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        isClickable = true
        setBackgroundResource(R.drawable.bg_oval_filter)
        updateState(false)
    }

    fun updateState(isChecked: Boolean) {
        isSelected = isChecked
        titleTv.alpha = if (isChecked) 1f else UNCHECKED_ALPHA
    }

    /**
     * [listener] is told each visibility change of this widget; with [triggerListenerImmediately]
     * it is told the current visibility at once as well.
     */
    fun setOnVisibilityChangedListener(
        listener: OnVisibilityChangedListener?,
        triggerListenerImmediately: Boolean = false,
    ) {
        onVisibilityChangedListener = listener
        if (triggerListenerImmediately) listener?.onVisibilityChanged(this, visibility)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this) onVisibilityChangedListener?.onVisibilityChanged(this, visibility)
    }

    private companion object {
        const val UNCHECKED_ALPHA = 0.6f
    }
}
