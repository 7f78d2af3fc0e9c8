package com.meldalor.mandatorybookmakerbanners.api

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the mandatory bookmaker banners. */
@Parcelize
class MandatoryBookmakerBannersPayload : BaseScreenPayload(ScreenKind.MANDATORY_BOOKMAKER_BANNERS)
