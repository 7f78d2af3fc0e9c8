/*
 * A Dagger subcomponent that injects one PhoneChangeSendSmsCodeFragment. It joins the
 * child-fragment scope module with the page's own module, and objects scoped PerChildFragment live
 * as long as this component.
 */
package com.meldalor.phonechange.impl.fon.ru.di.component.child

import com.meldalor.core.commons.di.module.ChildFragmentScopeModule
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeSendSmsCodeModule
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeSendSmsCodeFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/** Injects one PhoneChangeSendSmsCodeFragment, the phone change host's page (PhoneChangeFragmentBinder binds its builder). */
@PerChildFragment
@Subcomponent(
    modules = [
        ChildFragmentScopeModule::class,
        PhoneChangeSendSmsCodeModule::class
    ])
/**
 * AndroidInjector.inject fills the fragment's injected members from this graph.
 */
interface PhoneChangeSendSmsCodeComponent : AndroidInjector<PhoneChangeSendSmsCodeFragment> {

    /**
     * The builder that dagger.android uses: it is given the fragment through seedInstance before
     * build is called.
     */
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PhoneChangeSendSmsCodeFragment>()
}
