/*
 * Lets this fragment act as the dagger-android injector for its child fragments. Once attached, it
 * listens for children attaching to its child fragment manager and injects those that qualify
 * through AndroidSupportInjection. That call finds a HasAndroidInjector among the child's parents,
 * so this fragment's androidInjector serves them. The listener is removed again in onDetach.
 */
package com.meldalor.core.impl.fon.ui.fragment

import android.content.Context
import androidx.fragment.app.FragmentOnAttachListener
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

abstract class BaseParentFragment<VM> : BaseFragment<VM>(), HasAndroidInjector where VM : IViewModel {

    @Inject
    protected lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Kept in a field so that onDetach removes the same listener instance that onAttach added.
     */
    private lateinit var fragmentAttachListener : FragmentOnAttachListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject child fragments from com.meldalor packages that are not Hilt entry points, since
        // Hilt fragments inject themselves.
        fragmentAttachListener = FragmentOnAttachListener { _, fragment ->
            if (!fragment::class.java.isAnnotationPresent(AndroidEntryPoint::class.java)
                && fragment::class.java.name.contains("com.meldalor")
            ) {
                // For example, a child class com.meldalor.x.ListFragment without
                // @AndroidEntryPoint is injected here, while a Hilt-annotated child or one whose
                // class name lacks com.meldalor is skipped.
                AndroidSupportInjection.inject(fragment)
            }
        }
        childFragmentManager.addFragmentOnAttachListener(fragmentAttachListener)
    }

    override fun onDetach() {
        super.onDetach()
        childFragmentManager.removeFragmentOnAttachListener(fragmentAttachListener)
    }

}
