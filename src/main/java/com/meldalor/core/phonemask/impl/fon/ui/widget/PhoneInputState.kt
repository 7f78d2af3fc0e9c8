/*
 * Describes what the phone input widget shows: nothing, or code entry for a format.
 */
package com.meldalor.core.phonemask.impl.fon.ui.widget

import com.meldalor.core.phonemask.api.domain.data.PhoneFormat

sealed class PhoneInputState {
    object Empty: PhoneInputState()
    data class InputPhoneCode(val phoneFormat: PhoneFormat, val isSingleMode: Boolean): PhoneInputState()
}
