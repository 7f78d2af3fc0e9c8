/*
 * Normalizes typed phone text: non-empty digits-only input gains a leading plus, and for the four
 * listed app variants, text starting with "+8" has every "+8" replaced by "+7". For example,
 * "89001234567" becomes "+89001234567" and then "+79001234567".
 */
package com.meldalor.core.impl.fon.ui.input.edittextmasks

import android.text.TextUtils
import com.meldalor.core.api.appinfo.AppVariant

class PhoneNumberChangeListener(val appVariant: AppVariant) {

    fun onChanged(input: String): String {
        val result  = if (input.isNotEmpty() && input[0] != '+' && TextUtils.isDigitsOnly(input)) {
            "+$input"
        } else {
            input
        }

        return if (result.startsWith("+8")
            && listOf(AppVariant.FON_RU, AppVariant.FON_BY, AppVariant.PARIBET_RU, AppVariant.FON_KZ).contains(
                appVariant
            )
        ) {
            result.replace("+8", "+7")
        } else {
            result
        }
    }

}
