package ru.zalvovik.mobile.paymentsdk.internal

import androidx.activity.result.ActivityResultLauncher

/**
 * A fun interface, so a lambda can implement it.
 */
internal fun interface LauncherProvider {
    /**
     * Returns the [ActivityResultLauncher] registered under [key], or null if there is none.
     */
    fun getLauncher(key: String): ActivityResultLauncher<*>?
}
