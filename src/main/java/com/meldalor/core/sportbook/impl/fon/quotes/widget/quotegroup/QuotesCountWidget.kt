package com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.solrerix.ui.core.common.ext.setText

/** The "+N" count of an event's other quotes, after its quote row. */
class QuotesCountWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    fun setViewObject(viewObject: QuotesCountVO) {
        setText(viewObject.title)
    }
}
