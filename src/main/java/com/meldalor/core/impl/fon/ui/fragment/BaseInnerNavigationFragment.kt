/*
 * Publishes as LiveData whether back navigation among this fragment's children is possible. The
 * value starts false and is recomputed from the overridable isInnerBackNavigationAvailable each
 * time the child back stack changes.
 */
package com.meldalor.core.impl.fon.ui.fragment

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

abstract class BaseInnerNavigationFragment<VM: IViewModel>: BaseParentFragment<VM>() {

    private val _isInnerBackNavigationAvailable: MutableLiveData<Boolean> = MutableLiveData(false)

    open fun isInnerBackNavigationAvailable(): Boolean = false

    val isInnerBackNavigationAvailable: LiveData<Boolean> = _isInnerBackNavigationAvailable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.addOnBackStackChangedListener {
            // setValue is allowed only on the main thread, which is where fragment manager
            // callbacks run.
            _isInnerBackNavigationAvailable.value = isInnerBackNavigationAvailable()
        }
    }
}
