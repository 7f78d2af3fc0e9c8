package com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker

import android.view.View
import android.view.ViewGroup

/** The options of a picker and the rows that show them; a row reports its pick to the callback. */
interface IOptionPickerAdapter<I> {
    val options: List<I>

    fun createOptionView(option: I, parent: ViewGroup, callback: IOptionPickerCallback<I>): View

    fun updateOptionView(option: I, convertView: View, callback: IOptionPickerCallback<I>): View
}
