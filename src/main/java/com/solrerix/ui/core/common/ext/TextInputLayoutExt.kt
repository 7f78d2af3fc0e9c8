package com.solrerix.ui.core.common.ext

import com.google.android.material.textfield.TextInputLayout
import com.solrerix.ui.core.common.vo.IStringVO

/** Sets the hint from [vo]; null clears it. */
fun TextInputLayout.setHint(vo: IStringVO?) {
    hint = vo?.get(context)
}
