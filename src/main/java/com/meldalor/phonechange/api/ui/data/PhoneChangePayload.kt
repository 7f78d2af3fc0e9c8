package com.meldalor.phonechange.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The phone number change. */
@Parcelize
class PhoneChangePayload : BaseScreenPayload(ScreenKind.PHONE_CHANGE)
