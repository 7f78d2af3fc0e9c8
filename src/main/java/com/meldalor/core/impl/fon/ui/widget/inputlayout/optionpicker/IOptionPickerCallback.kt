package com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker

/** Told of each option picked, whether by the user or by code. */
interface IOptionPickerCallback<I> {
    fun selectOption(option: I, isSelectedManually: Boolean)
}
