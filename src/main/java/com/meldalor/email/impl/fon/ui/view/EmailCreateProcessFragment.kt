/*
 * Screen that starts an email process by collecting the current and new email addresses. createUi
 * inflates the layout, looks up the views and then wires them. Text bindings connect the inputs to
 * the view model's fields. Form validity drives the send button, and a click submits the process
 * through acceptCreateProcess. Footer behaviour is delegated to FooterViewDelegate, which shares
 * the view model and the injected intent handler and scope provider.
 */
package com.meldalor.email.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.IEmailCreateProcessViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import javax.inject.Inject
import javax.inject.Named

internal class EmailCreateProcessFragment : BaseEmailPageFragment<IEmailCreateProcessViewModel, EmailViewState.CreateProcessViewState>() {

    @Inject
    lateinit var intentHandler: IIntentHandler
    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    private lateinit var contentContainer: NestedScrollView
    private lateinit var informationTv: MaterialTextView
    private lateinit var currentEmailEt: EditText
    private lateinit var currentEmailIl: TextInputLayout
    private lateinit var emailEt: EditText
    private lateinit var emailIl: TextInputLayout
    private lateinit var sendCodeBtn: Button
    private lateinit var footerWidget: FooterWidget
    /**
     * Kept only as a reference to the delegate created in setupViews. It stays null until then.
     */
    private var footerViewDelegate: IFooterViewDelegate? = null

    override val tagIsUsedForAnalytics: Boolean
        get() = true

    /**
     * initViews must run before setupViews, because setupViews uses the lateinit views and would
     * throw if they were not yet assigned.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_email_change_create_process, container, false)
        initViews(view)
        setupViews()
        return view
    }

    private fun initViews(view: View) {
        informationTv = view.findViewById(R.id.information_tv)
        currentEmailEt = view.findViewById(R.id.current_email_et)
        currentEmailIl = view.findViewById(R.id.current_email_il)
        emailEt = view.findViewById(R.id.email_et)
        emailIl = view.findViewById(R.id.email_il)
        sendCodeBtn = view.findViewById(R.id.send_code_btn)
        footerWidget = view.findViewById(R.id.footer_widget)
        contentContainer = view.findViewById(R.id.scroll_view)
    }

    private fun setupViews() {
        // The button starts disabled and is enabled only when onIsFormValidChanged reports a valid
        // form.
        sendCodeBtn.isEnabled = false
        // The injected fields must already be set here, or accessing the lateinit properties
        // throws.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = footerWidget,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )
        // The keyboard is hidden before submitting, so it does not stay open over the next step.
        sendCodeBtn.setOnClickListener {
            emailEt.hideKeyboard()
            viewModel.acceptCreateProcess()
        }
        // A null value, after toNullable, is handled by setTextOrMakeGone.
        viewModel.information.observe(viewLifecycleOwner) {
            informationTv.setTextOrMakeGone(it.toNullable())
        }
    }

    /**
     * Each binding pairs an edit text and its input layout with the matching view model field.
     */
    override fun createBindings(): List<IViewBinding> {
        return listOf(
            TextViewBinding(
                view = currentEmailEt,
                field = viewModel.currentEmailField,
                inputLayout = currentEmailIl,
            ),
            TextViewBinding(
                view = emailEt,
                field = viewModel.emailField,
                inputLayout = emailIl,
            ),
        )
    }

    /**
     * No widgets are updated here. The received state is passed straight back to the view model,
     * which handles it.
     */
    override fun updateState(state: EmailViewState.CreateProcessViewState) {
        viewModel.updateState(state)
    }

    /**
     * Called with the current form validity. This is the only place that re-enables the send
     * button after setupViews disables it.
     */
    override fun onIsFormValidChanged(isValidForm: Boolean) {
        sendCodeBtn.isEnabled = isValidForm
    }

    override fun requiresToolbarDivider() = true

    companion object {
        fun instantiate(): EmailCreateProcessFragment {
            return EmailCreateProcessFragment()
        }
    }
}
