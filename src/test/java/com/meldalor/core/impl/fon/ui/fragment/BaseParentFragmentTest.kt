/*
 * Builds a ParentFragment by hand with the generated members injector, giving it a
 * DispatchingAndroidInjector that knows only AppChildFragment, and attaches it to a host activity.
 * Two children are then added to the parent's own container: an AppChildFragment and a plain
 * androidx Fragment. The factory for AppChildFragment records each instance it injects, so the
 * recorded list shows which children went through the injector. Dependencies the test does not use
 * are answered by reflective proxies that return false or null.
 */
package com.meldalor.core.impl.fon.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.navigation.api.IRouter
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import java.lang.reflect.Proxy
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A parent screen injects, through its dagger.android injector, the app's child screens that
 * Hilt does not inject; children from elsewhere are left alone.
 */
@RunWith(RobolectricTestRunner::class)
class BaseParentFragmentTest {

    /**
     * No-op lifecycle hooks; the test only needs a view model class the parent can create.
     */
    class ParentViewModel : ViewModel(), IViewModel {
        override fun onStart() {}
        override fun onStop() {}
        override fun onDestroyView() {}
    }

    class ParentFragment : BaseParentFragment<ParentViewModel>() {
        override val viewModelClass = ParentViewModel::class
        /**
         * The parent's UI is a single container with CHILD_CONTAINER as its id, so children can be
         * added into it.
         */
        override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = CHILD_CONTAINER }
    }

    /** An app child screen (its class is in com.meldalor) that is not a Hilt entry point. */
    class AppChildFragment : Fragment()

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // setTheme runs before super.onCreate so the theme applies to views created during
            // onCreate.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    /**
     * Proxy whose boolean methods return false and all others null, so boolean calls do not fail
     * on unboxing a null; methods returning other primitives would still fail.
     */
    private inline fun <reified T> absent(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Test
    fun injectsOnlyTheAppsChildScreensThroughItsInjector() {
        val injected = mutableListOf<Any>()
        val childInjectorFactory = AndroidInjector.Factory<AppChildFragment> {
            AndroidInjector { instance -> injected += instance }
        }
        // The first map is keyed by class and holds the only factory; the string-keyed map is
        // empty.
        val androidInjector = DispatchingAndroidInjector_Factory.newInstance<Any>(
            mapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>(AppChildFragment::class.java to Provider { childInjectorFactory }),
            emptyMap(),
        )
        val parent = ParentFragment()
        // Providers in the order scopes, router, theme manager, app meta info, then the android
        // injector the parent uses for children.
        BaseParentFragment_MembersInjector.create<ParentViewModel>(
            { ScopesProvider() }, { absent<IRouter>() }, { absent<IThemeManager>() }, { TestAppMetaInfo() },
            { androidInjector },
        ).injectMembers(parent)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // commitNow runs synchronously, so the parent's view and CHILD_CONTAINER exist before
        // children are added.
        activity.supportFragmentManager.beginTransaction().replace(CONTAINER, parent).commitNow()

        val appChild = AppChildFragment()
        parent.childFragmentManager.beginTransaction().add(CHILD_CONTAINER, appChild).commitNow()
        // A plain androidx Fragment has no entry in the injector and is not recorded.
        parent.childFragmentManager.beginTransaction().add(CHILD_CONTAINER, Fragment()).commitNow()

        // Exactly one entry: the app child, injected once.
        assertEquals(listOf<Any>(appChild), injected)
    }

    private companion object {
        /**
         * Both ids are set on views created in code and only need to differ from each other.
         */
        const val CONTAINER = 0x7f0a7778
        const val CHILD_CONTAINER = 0x7f0a7779
    }
}
