package ru.zalvovik.mobile.paymentsdk.internal.core.ui

import androidx.activity.OnBackPressedCallback

/** Runs [action] on back while the screen that added it is there (enabled from the start). */
internal class BackPressedCallback(private val action: () -> Unit) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = action()
}
