/*
 * Contract for objects that build a dialog fragment when asked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

internal interface DialogFragmentProvider : Marker {
    fun createDialog(): DialogFragment
}
