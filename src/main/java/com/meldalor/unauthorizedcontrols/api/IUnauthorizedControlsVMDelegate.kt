package com.meldalor.unauthorizedcontrols.api

import androidx.lifecycle.LiveData
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate

/** The view model side of the sign-in and sign-up bar: whether it may show (only while signed out) and sign-up. */
interface IUnauthorizedControlsVMDelegate : ISignUpVMDelegate {
    val shouldShowUnauthorizedControls: LiveData<Boolean>
}
