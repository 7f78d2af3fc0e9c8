package com.meldalor.core.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.solrerix.ui.core.common.ext.setText

/**
 * A filter chip: shows its text, is selected when its filter is, and reports its value when
 * clicked.
 */
open class FilterWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : MaterialTextView(context, attrs, defStyle) {

    private var viewObject: FilterVO? = null

    private var onFilterClickListener: ((FilterType<*>) -> Unit)? = null

    init {
        setOnClickListener { viewObject?.let { onFilterClickListener?.invoke(it.type) } }
    }

    fun setViewObject(viewObject: FilterVO) {
        this.viewObject = viewObject
        setText(viewObject.text)
        isSelected = viewObject.isSelected
    }

    fun setOnFilterClickListener(listener: ((FilterType<*>) -> Unit)?) {
        onFilterClickListener = listener
    }

    /** The click listener, as the chip's Epoxy model sets it. */
    fun setFilterClickListener(listener: ((FilterType<*>) -> Unit)?) {
        setOnFilterClickListener(listener)
    }

    /** Once the model has set every property: the chip shows its filter's selection. */
    fun afterPropsSet() {
        isSelected = viewObject?.isSelected == true
    }
}
