/*
 * Dagger subcomponent scoped per child fragment. It combines ChildFragmentScopeModule and
 * WithdrawalModule and injects WithdrawalFragment through dagger.android.
 */
package com.meldalor.payments.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalModule
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment

import dagger.Subcomponent
import dagger.android.AndroidInjector

/** The withdrawal page's graph, seeded with the page. */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        WithdrawalModule::class,
    ],
)
interface WithdrawalComponent : AndroidInjector<WithdrawalFragment> {

    /**
     * The fragment is seeded into the builder first, so the modules' bindings can receive it as a
     * dependency.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<WithdrawalFragment>()
}
