package com.solrerix.worldcup.api.ui.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** A finished match of the tournament: its line-ups and events, under [toolbarTitle]. */
@Parcelize
data class WorldCupEventDetailsPayload(
    val toolbarTitle: IStringVO,
    val eventId: Int,
) : BaseScreenPayload(ScreenKind.WORLD_CUP_EVENT_DETAILS)
