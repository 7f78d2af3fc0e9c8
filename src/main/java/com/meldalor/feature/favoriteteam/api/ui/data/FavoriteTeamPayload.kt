package com.meldalor.feature.favoriteteam.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the onboarding that asks for the client's favourite teams. */
@Parcelize
class FavoriteTeamPayload : BaseScreenPayload(ScreenKind.ONBOARDING_FAVORITE_TEAM)
