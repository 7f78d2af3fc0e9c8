package com.solrerix.ui.core.common.ext

import android.widget.CompoundButton

/** Sets the checked state without telling [listener], which stays the button's listener afterwards. */
fun CompoundButton.setCheckedWithoutTriggering(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}
