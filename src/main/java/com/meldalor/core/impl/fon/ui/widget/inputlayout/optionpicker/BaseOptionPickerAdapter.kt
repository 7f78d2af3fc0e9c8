package com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker

/** A picker adapter over a fixed list of options; subclasses make and update the option rows. */
abstract class BaseOptionPickerAdapter<I>(override val options: List<I>) : IOptionPickerAdapter<I>
