package com.solrerix.ui.core.common.ext

import android.widget.TextView
import com.solrerix.ui.core.common.vo.ICharSequenceVO

/** Shows the text of [value], or makes the view gone when there is none or it is empty. */
fun TextView.setTextOrMakeGone(value: ICharSequenceVO?) {
    setTextOrMakeGone(value?.get(context))
}

/** Shows the text of [value] resolved in the view's context; none clears the view. */
fun TextView.setText(value: ICharSequenceVO?) {
    text = value?.get(context)
}
