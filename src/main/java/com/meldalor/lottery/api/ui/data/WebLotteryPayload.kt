package com.meldalor.lottery.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The lottery web page. */
@Parcelize
class WebLotteryPayload : BaseScreenPayload(ScreenKind.LOTTERY)
