package com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker

import android.widget.EditText

/** Writes a picked option into the picker's text field. */
interface IOptionPickerTextViewUpdater<I> {
    fun update(editText: EditText, option: I)
}
