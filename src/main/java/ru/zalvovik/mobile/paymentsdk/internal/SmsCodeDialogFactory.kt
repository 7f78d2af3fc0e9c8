package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

/**
 * Opens the splash in a bottom sheet ([SplashBottomSheetFragment]), with [params] under "INITIAL_PARAMS" as
 * the sheet reads them.
 */
internal class SmsCodeDialogFactory(
    private val params: SplashParams,
) : DialogFragmentProvider {
    override fun createDialog(): DialogFragment =
        SplashBottomSheetFragment().withArguments("INITIAL_PARAMS" to params)
}
