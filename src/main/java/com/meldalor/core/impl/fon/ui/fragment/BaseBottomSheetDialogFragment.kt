/*
 * Adds a view model to the bare bottom sheet fragment. In onCreate it gets the view model from a
 * ViewModelProvider scoped to this fragment, using the class the subclass returns from
 * getViewModelClass. Once the activity is created, it passes the fragment's view to setupUi. Two
 * lazy scope providers tie subscriptions to either the view lifecycle or the host activity.
 */
package com.meldalor.core.impl.fon.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlin.reflect.KClass

abstract class BaseBottomSheetDialogFragment<VM> : BaseBareBottomSheetDialogFragment() where VM : IViewModel {

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(getViewModelClass().java) as VM
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUi(requireView(), savedInstanceState)
    }

    /**
     * Created on first access from viewLifecycleOwner, so reading it before the fragment's view
     * exists fails.
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(viewLifecycleOwner)
    }

    protected val activityScopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(requireActivity() as LifecycleOwner)
    }

    protected abstract fun setupUi(view: View, savedInstanceState: Bundle?)

    abstract fun getViewModelClass(): KClass<out ViewModel>

}
