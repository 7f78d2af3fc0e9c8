/*
 * Builds localized error text from a string resource, styled bold and tinted with a theme colour,
 * each time it is resolved against a Context.
 */
package com.meldalor.tickets.commons.ui.vo

import android.content.Context
import androidx.annotation.StringRes
import com.solrerix.ui.core.common.ext.color
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.style
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.meldalor.tickets.commons.R

data class InfoMessageErrorTextCharSequenceVO(@StringRes val errorTextResId: Int) : ICharSequenceVO {

    override fun get(context: Context): CharSequence {
        // The colour is read from a theme attribute, so the result depends on the theme of the
        // Context passed in.
        return context.getString(errorTextResId).style(R.style.Widget_Betting_Text_Bold, context)
            .color(context.getColorAttr(R.attr.color_accent_negative_100))
    }
}
