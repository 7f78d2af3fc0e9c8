/*
 * Routes navigation commands for the payment activity. Every command first hides the keyboard;
 * ScreenComponent commands are shown as dialogs, PaymentResultEvent finishes the activity with its
 * result and releases the SDK, and all other commands go to the base navigator. Forwarding to a
 * StaticEndpoint opens its url in a Custom Tab. Forwarding to, or setting a new root of, a
 * fragment screen first dismisses a dialog on top, and SlideUpFragment screens get slide
 * animations.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import ru.zalvovik.mobile.paymentsdk.R

internal class ScreenNavigator(
    activity: AppCompatActivity,
    containerId: Int
) : AndroidxNavigator(activity, containerId) {

    private fun dismissTopDialog() {
        // The top is the last fragment in the manager, and it is dismissed only if it is a dialog.
        // The state-loss variant does not throw after the state is saved.
        val dialog = topFragment() as? DialogFragment
        dialog?.dismissAllowingStateLoss()
    }

    private fun topFragment(): Fragment? = fragmentManager.fragments.lastOrNull()

    override fun routeCommand(command: PaymentSdkMarker) {
        activity.hideKeyboard()
        when (command) {
            is ScreenComponent -> showDialog(command)
            is PaymentResultEvent -> finishWithResult(command.result)
            else -> super.routeCommand(command)
        }
    }

    override fun onFragmentChanging(
        screenProvider: FragmentProvider2,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        newFragment: Fragment,
    ) {
        if (newFragment is SlideUpFragment) {
            // The new fragment slides in up when entering and slides out down when popped; 0
            // leaves the other two transitions unanimated.
            fragmentTransaction.setCustomAnimations(
                R.anim.cp_slide_in_up, 0,
                0, R.anim.cp_slide_out_down
            )
        }
        // Set for every fragment change, including slide-ups.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        super.onFragmentChanging(
            screenProvider,
            fragmentTransaction,
            currentFragment,
            newFragment
        )
    }

    private fun showDialog(command: ScreenComponent) {
        command.screen.createDialog().show(fragmentManager, command.screen::class.java.name)
    }

    private fun finishWithResult(result: ZalvovikPaymentSdkContract.Result) {
        activity.setResult(result.resultCode, result.createResultIntent())
        // The SDK is released only after the result is set and the activity is finishing.
        activity.finish()
        InternalZalvovikPaymentSdk.release()
    }

    override fun forward(command: ForwardCommand) {
        with(command.marker) {
            when {
                // The url opens in a Custom Tab, and the activity stays on the back stack.
                this is StaticEndpoint -> CustomTabsIntent.Builder()
                    .build()
                    .launchUrl(activity, Uri.parse(url))

                command.marker is FragmentProvider2 -> {
                    dismissTopDialog()
                    super.forward(command)
                }

                else -> super.forward(command)
            }
        }
    }

    override fun newRoot(command: NewRootCommand) {
        if (command.screen is FragmentProvider2) dismissTopDialog()
        super.newRoot(command)
    }
}
