/*
 * Deprecated fragment base that exposes, as read-only LiveData, whether back navigation can be
 * handled inside the fragment, and recomputes that value whenever the child fragment manager's
 * back stack changes.
 */
package com.meldalor.core.fragment.base

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

@Deprecated(
    message = "Must use another BaseInnerNavigationFragment with hilt view model injection", replaceWith = ReplaceWith(
        expression = "BaseFragment",
        imports = ["com.meldalor.core.impl.fon.ui.fragment.BaseInnerNavigationFragment"]
    )
)
abstract class BaseInnerNavigationFragment<VM : IViewModel> : BaseParentFragment<VM>() {

    /**
     * Starts as false and keeps that value until the first change to the child back stack.
     */
    private val _isInnerBackNavigationAvailable = MutableLiveData<Boolean>(false)
    private val isInnerBackNavigationAvailable: LiveData<Boolean> = _isInnerBackNavigationAvailable

    fun isInnerBackNavigationAvailable(): LiveData<Boolean> = isInnerBackNavigationAvailable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered once per onCreate and only fires on back stack changes, not
        // at registration.
        childFragmentManager.addOnBackStackChangedListener {
            _isInnerBackNavigationAvailable.value = computeInnerBackNavigationAvailable()
        }
    }

    /**
     * Subclasses override this to inspect the child back stack; the default keeps inner navigation
     * unavailable.
     */
    open fun computeInnerBackNavigationAvailable() = false
}
