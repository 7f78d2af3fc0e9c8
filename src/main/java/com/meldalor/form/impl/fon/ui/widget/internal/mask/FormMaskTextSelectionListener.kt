package com.meldalor.form.impl.fon.ui.widget.internal.mask

/** Told when a masked field's characters were removed and the mask's places put back. */
internal interface FormMaskTextSelectionListener {
    /** [count] characters from [start] were removed; [inserted] of the edit's new characters were kept there. */
    fun notifyOnRangeRemoved(start: Int, count: Int, inserted: Int)
}
