package com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** The favourite team onboarding screen. */
interface IFavoriteTeamOnboardingViewModel : IViewModel
