package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.DrawableRes

/**
 * A logo row of a list (the SBP logo under the legal information): the drawable [id], which also
 * tells two such rows apart, and the space left under it.
 */
internal data class AnnouncementItem(
    @DrawableRes val id: Int,
    val bottomPadding: Int,
)
