/*
 * Parcelable description of one SBP bank, with optional logo and web URLs and three classifying
 * flags.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class SbpBank(
    val id: String,
    val displayName: String,
    val logoUrl: String?,
    val webClientUrl: String?,
    val isInstalled: Boolean,
    val isDefaultBank: Boolean,
    val isMcplatBank: Boolean,
) : Parcelable
