/*
 * A ViewModelFactory with one registered provider, laid over a fallback factory, must return the
 * provider's object for that class and the fallback's object for any other class.
 */
package com.solrerix.app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.junit.Assert.assertSame
import org.junit.Test

/** The graph's view models come from the provider registered for their class; others from the screen's own factory. */
class ViewModelFactoryTest {

    class Registered : ViewModel()
    class NotRegistered : ViewModel()

    @Test
    fun registeredClassesUseTheirProviderAndTheRestTheScreensDefault() {
        val made = Registered()
        val ownDefault = NotRegistered()
        /**
         * The provider returns one fixed instance. `over` adds a fallback that returns
         * `ownDefault` for any class it is asked for.
         */
        val factory = ViewModelFactory().apply { register(Registered::class.java) { made } }
            .over(object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = ownDefault as T
            })

        /**
         * `assertSame` checks identity, so the factory has to return the objects that were handed
         * to it and not new ones.
         */
        assertSame(made, factory.create(Registered::class.java, MutableCreationExtras()))
        assertSame(ownDefault, factory.create(NotRegistered::class.java, MutableCreationExtras()))
    }
}
