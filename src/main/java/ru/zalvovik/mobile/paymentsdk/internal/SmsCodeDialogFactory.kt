package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

/**
 * Opens the splash in a bottom sheet ([SplashFragment2]), with [params] under "INITIAL_PARAMS" as
 * the sheet reads them.
 */
internal class SmsCodeDialogFactory(
    private val params: SplashParams,
) : DialogFragmentProvider {
    override fun createDialog(): DialogFragment =
        SplashFragment2().withArguments("INITIAL_PARAMS" to params)
}
