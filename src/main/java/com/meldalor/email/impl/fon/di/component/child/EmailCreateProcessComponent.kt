/*
 * Dagger generates the implementation. A @PerChildFragment object is made once per subcomponent,
 * and a subcomponent is created for each injected fragment. The three modules supply the page's
 * bindings, the footer delegate among them.
 */
package com.meldalor.email.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.email.impl.fon.di.module.child.EmailCreateProcessModule
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessFragment
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule
import dagger.Subcomponent
import dagger.android.AndroidInjector

/** Injects one EmailCreateProcessFragment, the e-mail host's page (EmailFragmentBinder binds its builder). */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        EmailCreateProcessModule::class,
        FooterVMDelegateChildFragmentModule::class
    ])
internal interface EmailCreateProcessComponent : AndroidInjector<EmailCreateProcessFragment> {

    /**
     * Dagger-android creates the subcomponent through this builder, seeded with the fragment
     * instance that is to be injected.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<EmailCreateProcessFragment>()
}
