package com.meldalor.core.uikit.widgets.categoryseekbar.callback

/** The seek bar's layout and touch events, as its glue takes them (x in the seek bar's coordinates). */
internal interface CategorySeekBarCallback {
    fun onLaidOut()
    fun onManualScrollStarted(x: Float)
    fun onManualScrollPositionChanged(fromX: Float, toX: Float)
    fun onManualScrollFinished()
    fun onSingleTapUp(x: Float)
}
