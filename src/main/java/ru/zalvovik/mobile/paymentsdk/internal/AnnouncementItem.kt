package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.DrawableRes

/**
 * A logo row of a list (the SBP logo under the legal information): the drawable [iconRes], which also
 * tells two such rows apart, and the space left under it ([paddingBottom]).
 */
internal data class AnnouncementItem(
    @DrawableRes val iconRes: Int,
    val paddingBottom: Int,
)
