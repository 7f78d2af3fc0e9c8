/*
 * Page that starts the password change process by asking for the old password. createUi inflates
 * and wires the layout, and createBindings links the old password input to the view model's field.
 * Form validity reported by the base class enables or disables the submit button. The view model's
 * mandatory-change flag shows or hides a notice and is passed on when the user opens password
 * recovery. View states observed by the base class go straight back to the view model.
 */
package com.meldalor.passwordchange.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeCreateProcessPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.R
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IPasswordChangeCreateProcessViewModel
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.google.android.material.textfield.TextInputLayout

class PasswordChangeCreateProcessFragment :
    BasePasswordChangePageFragment<IPasswordChangeCreateProcessViewModel, PasswordChangeViewState.CreateProcessViewState>() {

    private lateinit var mandatoryChangeNotifyTv: TextView
    private lateinit var contentContainer: NestedScrollView
    private lateinit var oldPasswordEt: EditText
    private lateinit var oldPasswordIl: TextInputLayout
    private lateinit var submitBtn: Button
    private lateinit var restorePasswordBtn: Button

    private lateinit var footerViewDelegate: IFooterViewDelegate
    private lateinit var footerWidget: FooterWidget

    override val tagIsUsedForAnalytics = true

    /**
     * Read from the fragment's arguments by getPayload, and instantiate stores it with addPayload,
     * so create the fragment through instantiate.
     */
    val payload: PasswordChangeCreateProcessPayload
        by getPayload()

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.f_password_change_create_process, container, false)
        // initViews must run before setupViews, which sets listeners on the views it looks up.
        initViews(view)
        setupViews()
        return view
    }

    private fun initViews(view: View) {
        mandatoryChangeNotifyTv = view.findViewById(R.id.mandatory_change_notif_tv)
        oldPasswordEt = view.findViewById(R.id.old_password_et)
        oldPasswordIl = view.findViewById(R.id.old_password_il)
        submitBtn = view.findViewById(R.id.submit_btn)
        restorePasswordBtn = view.findViewById(R.id.restore_password_btn)
        footerWidget = view.findViewById(R.id.footer_widget)
        contentContainer = view.findViewById(R.id.scroll_view)
        // The footer delegate takes the view model, router, scopes provider and view lifecycle
        // owner, so a new one is built for each inflated view.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            footerWidget,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner
        )
    }

    private fun setupViews() {
        // Starts disabled, and onIsFormValidChanged enables it once the bound old password field
        // makes the form valid.
        submitBtn.isEnabled = false
        submitBtn.setOnClickListener {
            viewModel.submit()
        }

        restorePasswordBtn.setOnClickListener {
            // Passes the current mandatory flag to the recovery screen, or false if none is known
            // yet, and the result callback does nothing.
            router.openScreen(
                PasswordRecoveryPayloadV2(isMandatoryChange),
                { }
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Each emission of the mandatory-change flag runs updateWidgets again while the view
        // lives.
        viewModel.isMandatoryChange().observe(viewLifecycleOwner, ::updateWidgets)
    }

    override fun createBindings(): List<IViewBinding> {
        return listOf(
            TextViewBinding(
                oldPasswordEt,
                viewModel.oldPasswordField,
                null,
                oldPasswordIl
            )
        )
    }

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        submitBtn.isEnabled = isValidForm
    }

    /**
     * Hands the observed state back to the view model unchanged.
     */
    override fun updateState(state: PasswordChangeViewState.CreateProcessViewState) {
        viewModel.updateState(state)
    }

    private fun updateWidgets(isMandatoryChange: Boolean) {
        mandatoryChangeNotifyTv.apply {
            if (isMandatoryChange) {
                // Visibility is set only when it differs, so true with the notice already visible
                // leaves it untouched.
                if (!isVisible()) visibility = View.VISIBLE
            } else {
                if (!isGone()) visibility = View.GONE
            }
        }
    }

    /**
     * Falls back to false while the LiveData holds no value.
     */
    private val isMandatoryChange get() = viewModel.isMandatoryChange().value ?: false

    companion object {
        /**
         * Attaches the payload that the payload property later reads.
         */
        fun instantiate(payload: PasswordChangeCreateProcessPayload): PasswordChangeCreateProcessFragment {
            return PasswordChangeCreateProcessFragment().addPayload(payload)
        }
    }

}
