/*
 * Builds the view-side promo delegate from the screen's context, lifecycle owner and container,
 * plus the view-model delegate, sign-up delegate and router that the delegate observes and
 * forwards to.
 */
package com.meldalor.registrationpromo.api.ui.delegate

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.commons.ui.viewgroup.BaseFrameLayout
import com.meldalor.navigation.api.IRouter
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate

interface IRegistrationPromoViewDelegateFactory {

    fun createRegistrationPromoViewDelegate(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        container: BaseFrameLayout,
        vmDelegate: IRegistrationPromoVMDelegate,
        signUpVMDelegate: ISignUpVMDelegate,
        router: IRouter
    ): IRegistrationPromoViewDelegate
}
