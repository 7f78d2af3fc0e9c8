package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ParentInflater3 : (ViewGroup) -> SbpC2bFragmentBinding {

    /**
     * Passes false so the parent supplies layout params but the view is not attached to it.
     */
    override fun invoke(parent: ViewGroup) =
        SbpC2bFragmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)

}
