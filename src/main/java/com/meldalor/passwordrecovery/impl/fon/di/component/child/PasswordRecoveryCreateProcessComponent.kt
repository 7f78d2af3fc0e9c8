/*
 * Declares the Dagger subcomponent that injects PasswordRecoveryCreateProcessFragment in the
 * per-child-fragment scope. It joins the child fragment scope module, the page's own module and
 * the footer view model delegate module, so the page's injected fields come from these three
 * modules.
 */
package com.meldalor.passwordrecovery.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoveryCreateProcessModule
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryCreateProcessFragment

import dagger.Subcomponent
import dagger.android.AndroidInjector

/** The password recovery page's graph, seeded with the page. */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        PasswordRecoveryCreateProcessModule::class,
        FooterVMDelegateChildFragmentModule::class,
    ],
)
interface PasswordRecoveryCreateProcessComponent :
    AndroidInjector<PasswordRecoveryCreateProcessFragment> {

    /**
     * AndroidInjector.Builder seeds the graph with the fragment instance before it is built, so
     * the modules can depend on the page itself.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PasswordRecoveryCreateProcessFragment>()

}
