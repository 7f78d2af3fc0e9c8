package com.meldalor.core.uikit.widgets.categoryslidepicker

/** What the slide picker tells its listeners about the thumb and the categories it points at. */
interface CategorySlidePickerCallback {
    fun onThumbSingleTapUp()
    fun onThumbIsManuallyScrollingStarted()
    fun onThumbIsIdleChanged(isIdle: Boolean)
    fun onThumbIsManuallyScrollingFinished(category: Category)
    fun onCategorySelected(category: Category, isFinal: Boolean)
    fun onIntermediaryTargetingCategoryChanged(category: Category)
}
