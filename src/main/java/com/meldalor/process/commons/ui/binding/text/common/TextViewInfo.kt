package com.meldalor.process.commons.ui.binding.text.common

/**
 * What the renderer knows of a text field besides its rules' verdict: its focus history, its last
 * text with the time it came, and its input filters when the field has any.
 */
class TextViewInfo(
    val focusInfo: FocusInfo,
    val inputInfo: InputInfo,
    val inputFiltersInfo: InputFiltersInfo? = null
) {
    class FocusInfo(
        val isInFocus: Boolean,
        /** Stays true once the field has had focus. */
        val hasEverBeenInFocus: Boolean
    )

    class InputInfo(
        val update: TextUpdate,
        val updateTime: Long
    ) {
        val text: TextUpdate get() = update

        val timestampMillis: Long get() = updateTime
    }

    class InputFiltersInfo(
        val inputFiltersUpdate: InputFilterUpdate
    )
}
