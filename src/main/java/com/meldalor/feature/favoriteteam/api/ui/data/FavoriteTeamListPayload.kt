package com.meldalor.feature.favoriteteam.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the choice of favourite teams; [isLaunchedFromOnBoarding] when the favourite team onboarding opened it. */
@Parcelize
data class FavoriteTeamListPayload(
    val isLaunchedFromOnBoarding: Boolean,
) : BaseScreenPayload(ScreenKind.FAVORITE_TEAMS)
