/*
 * Dagger subcomponent that injects PasswordChangeCreateProcessWithCaptchaFragment, reached through
 * the factory map in PasswordChangeFragmentBinder. Its module list matches the non-captcha
 * create-process component exactly, so both fragments get the same bindings and differ only in the
 * fragment type injected. Bindings scoped @PerChildFragment exist once per instance of this
 * component.
 */
package com.meldalor.passwordchange.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessModule
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessWithCaptchaModule
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessWithCaptchaFragment

import dagger.Subcomponent
import dagger.android.AndroidInjector

@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        PasswordChangeCreateProcessModule::class,
        PasswordChangeCreateProcessWithCaptchaModule::class,
        FooterVMDelegateChildFragmentModule::class,
    ],
)
interface PasswordChangeCreateProcessWithCaptchaComponent :
    AndroidInjector<PasswordChangeCreateProcessWithCaptchaFragment> {

    /**
     * Dagger generates this builder. The binder exposes it as the factory keyed by the captcha
     * fragment class.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PasswordChangeCreateProcessWithCaptchaFragment>()

}
