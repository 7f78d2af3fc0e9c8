package com.meldalor.core.commons.ui.viewgroup

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A [ViewPager] whose swiping can be turned off; its pages are still selected in code and by tabs. */
class NonSwipebleViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var isManualPagingEnabled = true

    fun setManualPagingEnabled(isEnabled: Boolean) {
        isManualPagingEnabled = isEnabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isManualPagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = isManualPagingEnabled && super.onTouchEvent(ev)
}
