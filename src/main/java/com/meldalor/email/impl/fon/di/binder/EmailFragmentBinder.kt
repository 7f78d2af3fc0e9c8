/*
 * Registers, for each of three fragment classes, the Dagger subcomponent builder that creates its
 * injector, keyed by the fragment's class in a multibound map of AndroidInjector factories.
 * dagger.android looks up this map by the fragment's runtime class at injection time, so a
 * fragment that has no entry here cannot be injected through this map.
 */
package com.meldalor.email.impl.fon.di.binder

import com.meldalor.email.impl.fon.di.component.child.EmailCreateProcessComponent
import com.meldalor.email.impl.fon.di.component.child.EmailCreateProcessWithCaptchaComponent
import com.meldalor.email.impl.fon.di.component.child.EmailSendCodeComponent
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessFragment
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessWithCaptchaFragment
import com.meldalor.email.impl.fon.ui.view.EmailSendCodeFragment

import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjector
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

@Module
internal abstract class EmailFragmentBinder {

    /**
     * Binds needs no body because each subcomponent builder extends AndroidInjector.Builder, which
     * is itself an AndroidInjector.Factory; every class key must be unique across the whole map,
     * or Dagger rejects the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(EmailCreateProcessFragment::class)
    internal abstract fun bindEmailChangeCreateProcessFragmentFactory(builder: EmailCreateProcessComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(EmailCreateProcessWithCaptchaFragment::class)
    internal abstract fun bindEmailChangeCreateProcessWithCaptchaFragmentFactory(builder: EmailCreateProcessWithCaptchaComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(EmailSendCodeFragment::class)
    internal abstract fun bindEmailChangeSendCpsSmsCodeFragmentFactory(builder: EmailSendCodeComponent.Builder): AndroidInjector.Factory<*>
}
