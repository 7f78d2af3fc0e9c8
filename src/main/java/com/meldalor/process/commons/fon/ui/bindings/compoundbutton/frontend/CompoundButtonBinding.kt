/*
 * In init, the box's current state is first pushed to the backend, and only then does the box
 * start reporting its changes. In subscribe, each glue is rendered on the UI scheduler within the
 * given scope: visibility, backend-made state changes and the error text.
 */
package com.meldalor.process.commons.fon.ui.bindings.compoundbutton.frontend

import android.view.View
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.process.commons.fon.ui.widget.CustomCheckboxWidget
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.compoundbutton.backend.IBackendCompoundButton
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonValidationData
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.uber.autodispose.ScopeProvider

/**
 * Ties a form's check box to its backend field: the box's state goes to the backend, the backend's
 * visibility, its own state changes and the rules' error come back to the box.
 */
class CompoundButtonBinding(
    private val view: CustomCheckboxWidget,
    private val field: IBackendCompoundButton,
) : IViewBinding {

    override fun init() {
        // Sent before the listener is set, so the backend starts from the box's state even if the
        // user never touches it.
        field.setIsCheckedFromFrontend(view.checkBox.isChecked)
        view.checkBox.setOnCheckedChangeListener { _, isChecked -> field.setIsCheckedFromFrontend(isChecked) }
    }

    override fun subscribe(scope: ScopeProvider) {
        field.rxGlue.applyUiSchedulers()
            .subscribeInScope(scope, { glue ->
                view.visibility = if (glue.isVisible) View.VISIBLE else View.GONE
                // Frontend updates came from the box itself, so only backend updates are written
                // into it, and only when they differ from the box.
                if (glue.update.fieldUpdateSource == FieldUpdateSource.BACKEND &&
                    view.checkBox.isChecked != glue.update.isChecked
                ) {
                    view.checkBox.isChecked = glue.update.isChecked
                }
                val validation = glue.validationData
                // Any verdict other than IsInvalid passes a null error text.
                view.showError((validation as? CompoundButtonValidationData.IsInvalid)?.errorText)
            })
    }
}
