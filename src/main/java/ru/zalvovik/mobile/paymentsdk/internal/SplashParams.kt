/*
 * Parcelable argument carrying the restart case for the splash screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class SplashParams(
    val splashCase: RestartCase
): Parcelable
