/*
 * Declares the per-child-fragment Dagger subcomponent that injects
 * EmailCreateProcessWithCaptchaFragment, combining the shared child-fragment scope module, the
 * screen's own module and the footer delegate module.
 */
package com.meldalor.email.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.email.impl.fon.di.module.child.EmailCreateProcessWithCaptchaModule
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessWithCaptchaFragment
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule

import dagger.Subcomponent
import dagger.android.AndroidInjector

@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        EmailCreateProcessWithCaptchaModule::class,
        FooterVMDelegateChildFragmentModule::class
    ])
internal interface EmailCreateProcessWithCaptchaComponent: AndroidInjector<EmailCreateProcessWithCaptchaFragment> {

    /**
     * This abstract builder is the type EmailFragmentBinder maps to the fragment's class;
     * dagger.android creates the injector from it with the fragment instance.
     */
    @Subcomponent.Builder
    abstract class Builder: AndroidInjector.Builder<EmailCreateProcessWithCaptchaFragment>()
}
