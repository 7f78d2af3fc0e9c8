/*
 * Exposes, as observable LiveData, whether a fragment can navigate back inside its own child
 * fragments. After onCreate, each change to the child fragment manager's back stack recomputes the
 * flag through checkInnerBackNavigationAvailable, which subclasses override; before the first
 * change it stays false.
 */
package com.meldalor.core.impl.fon.ui.fragment.deprecated

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

@Deprecated(
    message = "Must use another BaseInnerNavigationFragment with hilt view model injection",
    replaceWith = ReplaceWith(
        "BaseFragment",
        "com.meldalor.core.impl.fon.ui.fragment.BaseInnerNavigationFragment"
    )
)
abstract class BaseInnerNavigationFragment<VM : IViewModel> :
    BaseParentFragment<VM>() {

    private val _isInnerBackNavigationAvailable = MutableLiveData(false)

    val isInnerBackNavigationAvailable: LiveData<Boolean>
        get() = _isInnerBackNavigationAvailable

    /**
     * Re-evaluated on every child back stack change; subclasses override to report inner back navigation.
     */
    open fun checkInnerBackNavigationAvailable() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.addOnBackStackChangedListener {
            // Assigns value directly rather than posting it; back stack change callbacks arrive on
            // the main thread, so observers are notified at once.
            _isInnerBackNavigationAvailable.value = checkInnerBackNavigationAvailable()
        }
    }

}
