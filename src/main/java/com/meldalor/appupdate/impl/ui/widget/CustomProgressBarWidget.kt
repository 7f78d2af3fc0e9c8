/*
 * Builds its two children in code, a horizontal bar above a centred label, and updates both from a
 * single CustomProgressBarVO.
 */
package com.meldalor.appupdate.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The download's progress bar with its percent below. */
class CustomProgressBarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * A max of 100 makes progressValue a percentage: 42 fills 42 percent of the bar.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val percentTv = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }

    init {
        orientation = VERTICAL
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(percentTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setViewObject(vo: CustomProgressBarVO) {
        progressBar.progress = vo.progressValue
        // The label shows the raw value followed by a space and the percent sign, such as 42 %, so
        // a value outside 0 to 100 appears as it is, while the bar clamps it to its range.
        percentTv.text = "${vo.progressValue} %"
    }
}
