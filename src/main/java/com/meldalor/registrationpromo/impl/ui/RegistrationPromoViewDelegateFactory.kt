/*
 * Creates a RegistrationPromoViewDelegate on each call, passing every argument through by name;
 * the factory keeps nothing, so callers own the returned delegate's lifetime.
 */
package com.meldalor.registrationpromo.impl.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.commons.ui.viewgroup.BaseFrameLayout
import com.meldalor.navigation.api.IRouter
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoViewDelegate
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoViewDelegateFactory
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import javax.inject.Inject

class RegistrationPromoViewDelegateFactory @Inject constructor() : IRegistrationPromoViewDelegateFactory {

    override fun createRegistrationPromoViewDelegate(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        container: BaseFrameLayout,
        vmDelegate: IRegistrationPromoVMDelegate,
        signUpVMDelegate: ISignUpVMDelegate,
        router: IRouter
    ): IRegistrationPromoViewDelegate {
        // Constructing the delegate already registers its LiveData observers, so each call
        // attaches a new set to the given lifecycle owner.
        return RegistrationPromoViewDelegate(
            container = container,
            vmDelegate = vmDelegate,
            signUpVMDelegate = signUpVMDelegate,
            router = router,
            context = context,
            lifecycleOwner = lifecycleOwner
        )
    }
}
