package com.meldalor.core.uikit.widgets.categoryslidepicker

/** A category on the slide picker: its id and the title shown over its point. */
data class Category(val id: Int, val title: CharSequence)
