package com.solrerix.worldcup.impl.fon.ui.data

import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.worldcup.api.ui.data.PlayOffPageType

/** The play-off details' selected round, whether to scroll to it, and the space under the rows. */
data class PlayOffPageScrollRequest(
    val selectedPage: PlayOffPageType,
    val shouldScrollToSelectedPage: Boolean,
    val bottomSpace: ISizeVO = ISizeVO.Zero,
)
