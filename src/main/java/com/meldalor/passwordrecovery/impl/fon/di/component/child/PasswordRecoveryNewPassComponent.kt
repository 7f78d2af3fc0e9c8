/*
 * Declares the Dagger subcomponent that injects PasswordRecoveryNewPassFragment in the
 * per-child-fragment scope. It joins the child fragment scope module, the new password page's
 * module and the footer view model delegate module, which together supply every injected field of
 * that page.
 */
package com.meldalor.passwordrecovery.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoveryNewPassModule
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryNewPassFragment

import dagger.Subcomponent
import dagger.android.AndroidInjector

/** The password recovery page's graph, seeded with the page. */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        PasswordRecoveryNewPassModule::class,
        FooterVMDelegateChildFragmentModule::class,
    ],
)
interface PasswordRecoveryNewPassComponent :
    AndroidInjector<PasswordRecoveryNewPassFragment> {

    /**
     * The builder binds the fragment instance into the graph before it is built, so the page's
     * module can take the page as a dependency.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PasswordRecoveryNewPassFragment>()

}
