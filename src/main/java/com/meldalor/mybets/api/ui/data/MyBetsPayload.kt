package com.meldalor.mybets.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** My bets, opened at [defaultPageType] (or at the page the screen picks). */
@Parcelize
data class MyBetsPayload(
    val defaultPageType: MyBetsPageType? = null,
) : BaseScreenPayload(ScreenKind.MY_BETS)
