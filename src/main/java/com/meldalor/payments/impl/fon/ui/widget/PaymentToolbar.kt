/*
 * Shows a two-line toolbar. acceptState overwrites both lines for every state, so no text from a
 * previous state survives a switch.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** The payments screen's toolbar content: the title with the balance, or the title with a subtitle. */
class PaymentToolbar(context: Context) : LinearLayout(context) {

    private val titleTv = TextView(context)
    private val subtitleTv = TextView(context)

    init {
        orientation = VERTICAL
        // The title is added first, so it sits above the subtitle.
        addView(titleTv)
        addView(subtitleTv)
    }

    fun acceptState(state: PaymentsToolbarState) {
        when (state) {
            is PaymentsToolbarState.Balance -> {
                titleTv.text = state.title.get(context)
                // Any balance state other than Shown leaves balance null, so the subtitle is
                // cleared rather than keeping an old amount.
                val balance = state.balanceState as? ToolbarBalanceState.Shown
                subtitleTv.text = balance?.monetaryBalance?.get(context)
            }
            is PaymentsToolbarState.SplitTitle -> {
                titleTv.text = state.title.get(context)
                subtitleTv.text = state.subTitle.get(context)
            }
        }
    }
}
