/*
 * Base page for the email flow screens. It ties each page to a view model that publishes view
 * states of type P. Once the view exists, it observes the view model's viewState and hands every
 * emission to the subclass through updateState. It also fixes the cancel-process dialog text,
 * which depends on whether the email is already confirmed.
 */
package com.meldalor.email.impl.fon.ui.view

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.IBaseEmailViewModel
import com.meldalor.process.commons.fon.ui.data.CancelProcessDialogConfig
import com.meldalor.process.commons.fon.ui.view.ProcessPageFragment

internal abstract class BaseEmailPageFragment<VM : IBaseEmailViewModel<P>, P : EmailViewState> : ProcessPageFragment<VM>() {

    /**
     * The getter reads isEmailConfirmed on every access. A confirmed email gets the change-cancel
     * wording, and otherwise the confirmation-cancel wording is used. Being final, no page can
     * substitute its own dialog.
     */
    final override val cancelProcessDialogConfig: CancelProcessDialogConfig
        get() {
            return if (viewModel.isEmailConfirmed) {
                CancelProcessDialogConfig(
                    title = IStringVO.Resource(R.string.email_change_cancel_title),
                    text = IStringVO.Resource(R.string.email_change_cancel_text),
                    positive = IStringVO.Resource(R.string.action_cancel_email_change),
                )
            } else {
                CancelProcessDialogConfig(
                    title = IStringVO.Resource(R.string.email_confirmation_cancel_title),
                    text = IStringVO.Resource(R.string.email_confirmation_cancel_text),
                    positive = IStringVO.Resource(R.string.action_cancel_email_confirmation),
                )
            }
        }

    /**
     * Subclasses that override this must call super, or they will never receive state updates.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, which
        // prevents updates from reaching views that no longer exist.
        viewModel.viewState.observe(viewLifecycleOwner) {
            updateState(it)
        }
    }

    /**
     * Apply [state] to current UI, additional logic can be handled inside this method
     * */
    abstract fun updateState(state: P)

}
