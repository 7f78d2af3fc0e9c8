/*
 * Dagger subcomponent in the per-child-fragment scope. It joins the shared
 * ChildFragmentScopeModule with DepositModule, and dagger.android uses it to inject
 * DepositFragment.
 */
package com.meldalor.payments.impl.fon.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.payments.impl.fon.di.module.child.DepositModule
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment

import dagger.Subcomponent
import dagger.android.AndroidInjector

/** The deposit page's graph, seeded with the page. */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        DepositModule::class,
    ],
)
internal interface DepositComponent : AndroidInjector<DepositFragment> {

    /**
     * The builder takes the fragment through seedInstance before building, so bindings in the
     * graph can depend on it.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<DepositFragment>()
}
