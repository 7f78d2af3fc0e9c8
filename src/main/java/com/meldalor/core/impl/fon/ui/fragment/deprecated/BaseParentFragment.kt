/*
 * Lets a fragment act as the Dagger injector for its child fragments. Dagger fills
 * androidInjector, which is handed out through HasAndroidInjector. onAttach registers a listener
 * on the child fragment manager that injects qualifying children as they attach, and onDetach
 * removes that same listener. The listener is created in onAttach, so onDetach must come after an
 * onAttach, or the lateinit field is still unset.
 */
package com.meldalor.core.impl.fon.ui.fragment.deprecated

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
    message = "Must use another BaseParentFragment with hilt view model injection",
    replaceWith = ReplaceWith(
        "BaseFragment",
        "com.meldalor.core.impl.fon.ui.fragment.BaseParentFragment"
    )
)
abstract class BaseParentFragment<VM : IViewModel> : BaseFragment<VM>(), HasAndroidInjector {

    /**
     * AndroidSupportInjection looks for the nearest HasAndroidInjector among a fragment's parents,
     * so child fragments resolve their injector from this one.
     */
    @Inject
    protected lateinit var androidInjector : DispatchingAndroidInjector<Any>

    /**
     * Kept in a field so that onDetach removes the exact instance that onAttach added.
     */
    private lateinit var fragmentAttachListener: FragmentOnAttachListener

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects child fragments through this fragment's androidInjector. This applies only to
        // classes whose name contains "com.meldalor" and that lack @AndroidEntryPoint, since Hilt
        // injects those itself.
        fragmentAttachListener = FragmentOnAttachListener { _, fragmentToBeAttached ->
            if (!fragmentToBeAttached.javaClass.isAnnotationPresent(AndroidEntryPoint::class.java)
                && fragmentToBeAttached.javaClass.name.contains("com.meldalor")
            ) {
                AndroidSupportInjection.inject(fragmentToBeAttached)
            }
        }
        childFragmentManager.addFragmentOnAttachListener (fragmentAttachListener)
    }

    override fun onDetach() {
        super.onDetach()
        childFragmentManager.removeFragmentOnAttachListener (fragmentAttachListener)
    }
}
