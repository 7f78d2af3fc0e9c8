/*
 * Shows a BehaviorError in a DialogHost dialog on the fragment's parent fragment manager, with no
 * tag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

@Deprecated("Use cicerone router.openDialog + ErrorDialogScreen instead")
internal class ErrorDialogShower(private val fragment: Fragment) {

    fun showError(behaviorError: BehaviorError) {
        DialogHost.newInstance(behaviorError).show(fragment.parentFragmentManager, null)
    }
}
