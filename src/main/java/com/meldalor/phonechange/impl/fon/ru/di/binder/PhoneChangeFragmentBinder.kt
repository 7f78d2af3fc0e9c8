/*
 * Registers the subcomponent builders that inject three phone-change fragments in a Dagger
 * multibinding map keyed by fragment class. When dagger-android injects one of these fragments, it
 * looks up the entry under that fragment's class and uses the builder as its
 * AndroidInjector.Factory, so the fragment is injected through its own subcomponent.
 */
package com.meldalor.phonechange.impl.fon.ru.di.binder

import com.meldalor.phonechange.impl.fon.ru.di.component.child.PhoneChangeCreateProcessComponent
import com.meldalor.phonechange.impl.fon.ru.di.component.child.PhoneChangeCreateProcessWithCaptchaComponent
import com.meldalor.phonechange.impl.fon.ru.di.component.child.PhoneChangeSendSmsCodeComponent
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessFragment
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessWithCaptchaFragment
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeSendSmsCodeFragment

import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjector
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

@Module
abstract class PhoneChangeFragmentBinder {

    @Binds
    @IntoMap
    @ClassKey(PhoneChangeCreateProcessFragment::class)
    internal abstract fun bindPhoneChangeCreateProcessFragmentFactory(builder: PhoneChangeCreateProcessComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(PhoneChangeCreateProcessWithCaptchaFragment::class)
    internal abstract fun bindPhoneChangeCreateProcessWithCaptchaFragmentFactory(builder: PhoneChangeCreateProcessWithCaptchaComponent.Builder): AndroidInjector.Factory<*>

    /**
     * Dagger uses only the key and the bound builder here, so the method name has no effect on
     * which fragment is matched.
     */
    @Binds
    @IntoMap
    @ClassKey(PhoneChangeSendSmsCodeFragment::class)
    internal abstract fun bindPhoneChangeSendCpsSmsCodeFragmentFactory(builder: PhoneChangeSendSmsCodeComponent.Builder): AndroidInjector.Factory<*>

}
