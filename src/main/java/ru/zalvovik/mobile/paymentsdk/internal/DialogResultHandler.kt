/*
 * Serves as a dialog-button callback that restarts the flow with RestartCase.Manual. In
 * bottom-sheet mode it opens an SMS-code dialog screen; otherwise it navigates to the splash
 * fragment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.DialogInterface
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity

internal class DialogResultHandler(private val fragment: ConfirmationFragment) :
    (DialogInterface, Int) -> Unit {
    /**
     * Both arguments are ignored, so every button triggers the same restart.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        val splashParams = SplashParams(RestartCase.Manual)

        // requireActivity throws if the fragment is detached, and the cast fails if the host is
        // not a RootActivity.
        if ((fragment.requireActivity() as RootActivity).config.isBottomSheetMode) {
            fragment.navigator.openScreen(
                SmsCodeDialogFactory(splashParams),
            )
        } else {
            fragment.navigator.navigateTo(
                SplashFragmentProvider(splashParams),
            )
        }
    }
}
