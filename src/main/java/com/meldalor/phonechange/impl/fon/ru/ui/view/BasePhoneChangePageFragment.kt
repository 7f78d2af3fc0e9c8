/*
 * Base class for phone change process pages, with the view model and view state type set by each
 * subclass. It picks the cancel dialog's texts from whether the phone number is already confirmed.
 * Each view state the view model emits goes to the subclass through updateState.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.view

import android.os.Bundle
import android.view.View

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.ITsupisBasePhoneChangeViewModel
import com.meldalor.process.commons.fon.ui.data.CancelProcessDialogConfig
import com.meldalor.process.commons.fon.ui.view.ProcessPageFragment

abstract class BasePhoneChangePageFragment<VM : ITsupisBasePhoneChangeViewModel<P>, P : PhoneChangeViewState> :
    ProcessPageFragment<VM>() {

    /**
     * Computed on every read, so it follows the current confirmation flag. Confirmed uses the
     * phone change texts; otherwise the phone confirmation texts. Subclasses cannot override it.
     */
    final override val cancelProcessDialogConfig: CancelProcessDialogConfig
        get() {
            return if (viewModel.isPhoneNumberConfirmed) {
                CancelProcessDialogConfig(
                    IStringVO.Resource(R.string.phone_change_cancel_title),
                    IStringVO.Resource(R.string.phone_change_cancel_text),
                    IStringVO.Resource(R.string.action_cancel_phone_change)
                )
            } else {
                CancelProcessDialogConfig(
                    IStringVO.Resource(R.string.phone_confirmation_cancel_title),
                    IStringVO.Resource(R.string.phone_confirmation_cancel_text),
                    IStringVO.Resource(R.string.action_cancel_phone_confirmation)
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so states arrive only while the fragment's view exists.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            // States of an unexpected type are ignored
            try {
                // The catch also swallows any ClassCastException thrown inside a subclass's
                // updateState.
                updateState(state)
            } catch (ignored: ClassCastException) {
            }
        }
    }

    /**
     * Receives each state that can be treated as P; subclasses render it here.
     */
    abstract fun updateState(state: P)
}
