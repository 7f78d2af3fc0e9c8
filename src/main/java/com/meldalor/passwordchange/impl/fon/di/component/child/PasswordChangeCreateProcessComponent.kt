/*
 * Dagger subcomponent that injects PasswordChangeCreateProcessFragment, reached through the
 * factory map in PasswordChangeFragmentBinder. It installs the child-fragment scope module, the
 * create-process modules with and without captcha, and the footer delegate module. Bindings scoped
 * @PerChildFragment live as long as one instance of this component, which is created for each
 * fragment injected.
 */
package com.meldalor.passwordchange.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessModule
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessWithCaptchaModule
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessFragment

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
interface PasswordChangeCreateProcessComponent :
    AndroidInjector<PasswordChangeCreateProcessFragment> {

    /**
     * Dagger generates the implementation of this builder. The binder registers it as the injector
     * factory keyed by the create-process fragment class.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PasswordChangeCreateProcessFragment>()

}
