/*
 * Carries the pocket list plus an optional flag that defaults to null when absent; serializable
 * and parcelable.
 */
package ru.zalvovik.mobile.core.pocket.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class PocketListResponse(
    val pockets: List<Pocket>,
    val isNewPocketAllowed: Boolean? = null,
) : Parcelable
