/*
 * Dagger generates the implementation. @PerChildFragment objects are shared within one code page's
 * subcomponent, and the modules supply its bindings, the footer delegate among them.
 */
package com.meldalor.email.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.email.impl.fon.di.module.child.EmailSendCodeModule
import com.meldalor.email.impl.fon.ui.view.EmailSendCodeFragment
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule
import dagger.Subcomponent
import dagger.android.AndroidInjector

/** Injects one EmailSendCodeFragment, the e-mail host's page (EmailFragmentBinder binds its builder). */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        EmailSendCodeModule::class,
        FooterVMDelegateChildFragmentModule::class
    ])
internal interface EmailSendCodeComponent : AndroidInjector<EmailSendCodeFragment> {

    /**
     * Dagger-android builds the subcomponent through this builder, seeded with the fragment being
     * injected.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<EmailSendCodeFragment>()
}
