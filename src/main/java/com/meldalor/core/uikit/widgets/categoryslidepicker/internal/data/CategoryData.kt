package com.meldalor.core.uikit.widgets.categoryslidepicker.internal.data

import com.meldalor.core.uikit.widgets.categoryslidepicker.Category

/** A category as the track and the titles take it. */
internal data class CategoryData(val category: Category)
