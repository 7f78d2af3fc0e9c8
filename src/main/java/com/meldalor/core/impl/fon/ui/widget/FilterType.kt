package com.meldalor.core.impl.fon.ui.widget

/** The value a filter chip stands for, handed back when the chip is clicked. */
data class FilterType<T>(val payload: T)
