package com.meldalor.core.impl.fon.ui.widget.submittable

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The action button of a submittable area: its caption, an optional second line and an icon. */
class SubmittableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    /** Shows [text] (and [subText] on a second line, when given) with the icon [iconRes] before it (0: none). */
    fun update(text: String?, subText: String?, iconRes: Int) {
        this.text = if (subText.isNullOrEmpty()) text else "$text\n$subText"
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
    }
}
