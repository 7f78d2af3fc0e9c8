/*
 * Builds the account-number alert text at display time from two string view objects.
 */
package com.meldalor.feature.contacts.impl.ui.viewmodel

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The account-number request [text] followed by the client id in bold. */
class ClientIdAlertCharSequenceVO(
    val text: IStringVO,
    val clientIdText: IStringVO,
) : ICharSequenceVO {
    override fun get(context: Context): CharSequence {
        val clientId = clientIdText.get(context)
        // A space separates the two parts: with text "Account:" and id "123", the result is
        // "Account: 123" with only "123" in bold.
        return SpannableStringBuilder(text.get(context)).append(' ').apply {
            append(clientId, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
