package com.meldalor.event.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the system's picture-in-picture setting of this app. */
@Parcelize
class PictureInPictureSettingsPayload : BaseScreenPayload(ScreenKind.PICTURE_IN_PICTURE_SETTINGS)
