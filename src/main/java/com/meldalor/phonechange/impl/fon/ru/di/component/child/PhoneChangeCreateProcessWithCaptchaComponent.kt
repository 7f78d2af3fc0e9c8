/*
 * Declares the Dagger subcomponent that injects PhoneChangeCreateProcessWithCaptchaFragment, built
 * from the shared child-fragment scope module and the captcha module; its Builder is the entry
 * PhoneChangeFragmentBinder maps to that fragment class.
 */
package com.meldalor.phonechange.impl.fon.ru.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeCreateProcessWithCaptchaModule
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessWithCaptchaFragment

import dagger.Subcomponent
import dagger.android.AndroidInjector

@PerChildFragment
@Subcomponent(
    modules = [ChildFragmentScopeModule::class,
        PhoneChangeCreateProcessWithCaptchaModule::class])
interface PhoneChangeCreateProcessWithCaptchaComponent : AndroidInjector<PhoneChangeCreateProcessWithCaptchaFragment> {

    /**
     * Extending AndroidInjector.Builder supplies seedInstance, so the fragment being injected is
     * itself bound in this subcomponent's graph.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PhoneChangeCreateProcessWithCaptchaFragment>()
}
