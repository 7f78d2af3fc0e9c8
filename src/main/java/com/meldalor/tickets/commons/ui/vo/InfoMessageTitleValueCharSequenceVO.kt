/*
 * Renders a "title: value" line lazily: both strings and their styles are resolved only when get
 * receives a Context.
 */
package com.meldalor.tickets.commons.ui.vo

import android.content.Context
import com.solrerix.ui.core.common.ext.color
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.style
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.tickets.commons.R

/** "Title: value", the value bold, in the negative colour when [isError]. */
data class InfoMessageTitleValueCharSequenceVO(
    val title: IStringVO,
    val value: IStringVO,
    val isError: Boolean,
) : ICharSequenceVO {

    override fun get(context: Context): CharSequence {
        val value = value.get(context).style(R.style.Widget_Betting_Text_Bold, context)
        // TextUtils.concat keeps the bold span on the value, which plain string joining would
        // drop.
        val text = android.text.TextUtils.concat(title.get(context), ": ", value)
        // On error the negative colour spans the whole line, title included.
        return if (isError) text.color(context.getColorAttr(R.attr.color_accent_negative_100)) else text
    }
}
