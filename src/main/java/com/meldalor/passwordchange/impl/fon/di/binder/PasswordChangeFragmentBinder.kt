/*
 * Dagger module that adds entries to a multibound map from fragment class to
 * AndroidInjector.Factory, which dagger.android reads to find the subcomponent that injects a
 * given fragment. Each abstract @Binds method takes a generated subcomponent builder and exposes
 * it as the factory for the fragment named in its @ClassKey. There are four entries: create
 * process, create process with captcha, enter code and enter new password. A fragment without an
 * entry here cannot be injected through this map, and two methods with the same ClassKey make
 * Dagger fail at compile time.
 */
package com.meldalor.passwordchange.impl.fon.di.binder

import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeCreateProcessComponent
import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeCreateProcessWithCaptchaComponent
import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeEnterCodeComponent
import com.meldalor.passwordchange.impl.fon.di.component.child.PasswordChangeEnterNewPasswordComponent
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessFragment
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessWithCaptchaFragment
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterCodeFragment
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterNewPasswordFragment

import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjector
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

@Module
abstract class PasswordChangeFragmentBinder {

    /**
     * The upcast works because AndroidInjector.Builder implements AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(PasswordChangeCreateProcessFragment::class)
    internal abstract fun bindPasswordChangeCreateProcessFragmentFactory(builder: PasswordChangeCreateProcessComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(PasswordChangeCreateProcessWithCaptchaFragment::class)
    internal abstract fun bindPasswordChangeCreateProcessWithCaptchaFragmentFactory(builder: PasswordChangeCreateProcessWithCaptchaComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(PasswordChangeEnterCodeFragment::class)
    internal abstract fun bindPasswordChangeEnterCodeFragmentFactory(builder: PasswordChangeEnterCodeComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(PasswordChangeEnterNewPasswordFragment::class)
    internal abstract fun bindPasswordChangeSetPasswordFragmentFactory(builder: PasswordChangeEnterNewPasswordComponent.Builder): AndroidInjector.Factory<*>

}
