package com.solrerix.ui.bonuses.widget.details

import android.content.Context
import com.solrerix.ui.core.common.vo.ICharSequenceVO

/** The full description of a bonus, shown as the dialog's message. */
data class BonusInfoMessage(val text: String) : ICharSequenceVO {
    override fun get(context: Context): CharSequence = text
}
