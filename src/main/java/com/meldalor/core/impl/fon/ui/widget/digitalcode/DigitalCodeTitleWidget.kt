package com.meldalor.core.impl.fon.ui.widget.digitalcode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The notices above a code field: the title, the contact the code went to, an error and a hint,
 * one line each; a notice the state does not have is hidden.
 */
class DigitalCodeTitleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val primaryTv = TextView(context)
    private val secondaryTv = TextView(context)
    private val errorTv = TextView(context)
    private val hintTv = TextView(context)

    init {
        orientation = VERTICAL
        listOf(primaryTv, secondaryTv, errorTv, hintTv).forEach { addView(it) }
        acceptState(CodeConfirmState.default)
    }

    fun acceptState(state: CodeConfirmState) {
        show(primaryTv, state.primaryNotice)
        show(secondaryTv, state.secondaryNotice)
        show(errorTv, state.errorNotice)
        show(hintTv, state.hintNotice)
    }

    private fun show(textView: TextView, notice: IStringVO?) {
        textView.text = notice?.get(context)
        textView.visibility = if (notice == null) View.GONE else View.VISIBLE
    }
}
