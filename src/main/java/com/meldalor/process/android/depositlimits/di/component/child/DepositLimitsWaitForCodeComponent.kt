/*
 * Declares the Dagger subcomponent that injects the wait-for-code child fragment. It combines the
 * shared child-fragment scope module with the page's own module under the per-child-fragment
 * scope.
 */
package com.meldalor.process.android.depositlimits.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.process.android.depositlimits.di.module.child.DepositLimitsWaitForCodeModule
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsWaitForCodeFragment

import dagger.Subcomponent
import dagger.android.AndroidInjector

/** The wait-for-code page's graph, seeded with the page. */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        DepositLimitsWaitForCodeModule::class,
    ],
)
interface DepositLimitsWaitForCodeComponent :
    AndroidInjector<DepositLimitsWaitForCodeFragment> {

    /**
     * AndroidInjector.Builder binds the fragment it is given into the graph, so the page's module
     * can depend on that instance.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<DepositLimitsWaitForCodeFragment>()

}
