package com.meldalor.event.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the translation of [eventId] from the stream provider [streamProviderId] in picture-in-picture. */
@Parcelize
class PictureInPicturePayload(
    val eventId: Int,
    val disciplineId: Int,
    val streamProviderId: Int,
) : BaseScreenPayload(ScreenKind.PICTURE_IN_PICTURE)
