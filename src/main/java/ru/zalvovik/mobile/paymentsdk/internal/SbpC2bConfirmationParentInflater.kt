/*
 * Inflates the SBP C2B confirmation binding with the parent's context and layout params, leaving
 * the caller to attach the view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object SbpC2bConfirmationParentInflater : (ViewGroup) -> SbpC2bConfirmationBinding {

    override fun invoke(parent: ViewGroup) =
        SbpC2bConfirmationBinding.inflate(LayoutInflater.from(parent.context), parent, false)

}
