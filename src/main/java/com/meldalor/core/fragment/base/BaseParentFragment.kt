/*
 * Deprecated fragment base that serves as the Dagger Android injector host for its child
 * fragments. While attached, it listens for children attaching and injects those whose class lacks
 * AndroidEntryPoint and whose name contains the app package prefix, so Hilt-managed and foreign
 * fragments are left alone. The listener is added in onAttach and removed in onDetach, so each
 * attach cycle registers exactly one listener.
 */
package com.meldalor.core.fragment.base

import android.content.Context

import androidx.fragment.app.FragmentOnAttachListener

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@Deprecated(
    message = "Must use another BaseParentFragment with hilt view model injection", replaceWith = ReplaceWith(
        expression = "BaseFragment",
        imports = ["com.meldalor.core.impl.fon.ui.fragment.BaseParentFragment"]
    )
)
abstract class BaseParentFragment<VM: IViewModel> : BaseFragment<VM>(), HasAndroidInjector {

    /**
     * Filled by Dagger and returned from androidInjector(), which AndroidSupportInjection finds on
     * this parent fragment when it injects a child.
     */
    @Inject
    protected lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * This is lateinit, so onDetach relies on onAttach having assigned it first.
     */
    private lateinit var fragmentAttachListener: FragmentOnAttachListener

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject child fragments of the app that are not managed by Hilt
        fragmentAttachListener = FragmentOnAttachListener { _, fragment ->
            if (!fragment.javaClass.isAnnotationPresent(AndroidEntryPoint::class.java)
                && fragment.javaClass.name.contains("com.meldalor")
            ) {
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
