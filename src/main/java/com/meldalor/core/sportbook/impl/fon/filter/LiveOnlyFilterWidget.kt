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
 * The "live only" toggle floating over the event lists: the screen flips the filter on a click
 * and shows the state it gets back with [updateState]; the screens beside it listen to its
 * visibility to size the coupon bar.
 */
class LiveOnlyFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleTv = MaterialTextView(context).apply {
        setText(R.string.live_only_filter_title)
        gravity = Gravity.CENTER
        setPadding(dip(12), dip(8), dip(12), dip(8))
    }

    private var onVisibilityChangedListener: OnVisibilityChangedListener? = null

    /** Whether only live events are shown now. */
    var isLiveOnly: Boolean = false
        private set

    init {
        addView(titleTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        isClickable = true
        setBackgroundResource(R.drawable.bg_oval_filter)
        updateState(false)
    }

    fun updateState(isLiveOnly: Boolean) {
        this.isLiveOnly = isLiveOnly
        isSelected = isLiveOnly
        titleTv.alpha = if (isLiveOnly) 1f else UNSELECTED_ALPHA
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
        const val UNSELECTED_ALPHA = 0.6f
    }
}
