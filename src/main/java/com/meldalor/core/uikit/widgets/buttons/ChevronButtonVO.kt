package com.meldalor.core.uikit.widgets.buttons

/** The chevron points down, or up when [isSelected] (an expanded section). */
data class ChevronButtonVO(
    val isSelected: Boolean,
)
