/*
 * Runs the screen that starts a phone change or a phone add flow. It inflates a layout, wires the
 * buttons to the view model, and turns the view model's LiveData into the visibility of the
 * change-number button, the new-phone label and the phone input widget. createUi runs initViews
 * before setupViews because the listeners and observers use the lateinit views. createBindings
 * links the text fields to view model fields. The country code dialog is built each time the view
 * model emits a code list, and the chosen code goes back through selectPhoneCode.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.requestFocusAndShowKeyboard
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SingleSelectContentCreator
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import com.meldalor.core.phonemask.impl.fon.ui.widget.PhoneInputWidget
import com.meldalor.phonechange.api.ui.data.PhoneFlowType
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.phonechange.impl.fon.ru.ui.data.PhoneFormatData
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.IPhoneChangeCreateProcessViewModel
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.google.android.material.textfield.TextInputLayout

class PhoneChangeCreateProcessFragment : BasePhoneChangePageFragment<IPhoneChangeCreateProcessViewModel, PhoneChangeViewState.CreateProcessViewState>() {

    override val tagIsUsedForAnalytics = true

    /**
     * All these lateinit views are assigned in initViews, so reading any of them before createUi
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var contentContainer: NestedScrollView
    private lateinit var currentPhoneIl: TextInputLayout
    private lateinit var currentPhoneEt: EditText
    private lateinit var newPhoneLabelTv: TextView
    private lateinit var changeNumberBtn: Button
    private lateinit var phoneInputWidget: PhoneInputWidget
    private lateinit var sendCodeBtn: Button

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the inflated root is returned to the caller rather than
        // added to the container here.
        val root = inflater.inflate(R.layout.f_phone_change_create_process, container, false)
        initViews(root)
        setupViews()
        return root
    }

    private fun initViews(root: View) {
        currentPhoneEt = root.findViewById(R.id.current_phone_et)
        currentPhoneIl = root.findViewById(R.id.current_phone_il)
        phoneInputWidget = root.findViewById(R.id.phone_input_widget)
        newPhoneLabelTv = root.findViewById(R.id.new_phone_label_tv)
        sendCodeBtn = root.findViewById(R.id.send_code_btn)
        changeNumberBtn = root.findViewById(R.id.change_number_btn)
        contentContainer = root.findViewById(R.id.scroll_view)
    }

    private fun setupViews() {
        with(viewModel) {
            // Send starts disabled, and onIsFormValidChanged is the only code that enables it, so
            // it stays off until the form is reported valid.
            sendCodeBtn.isEnabled = false
            sendCodeBtn.setOnClickListener {
                // The keyboard is hidden before the view model is asked to start the process.
                phoneInputWidget.phoneEt.hideKeyboard()
                acceptCreateProcess()
            }
            changeNumberBtn.setOnClickListener {
                onChangeNumberClick()
                // Focus moves to the new phone field after the view model has handled the click,
                // so the user can type the number straight away.
                phoneInputWidget.phoneEt.requestFocusAndShowKeyboard()
            }
            phoneInputState.observe(viewLifecycleOwner) {
                // The widget gets the openPhoneCodeChooser method reference along with the state,
                // which lets it call back into the view model to open the code chooser.
                phoneInputWidget.acceptState(it, viewModel::openPhoneCodeChooser)
            }
            phoneCodeDialogEvent.observe(viewLifecycleOwner) { codes ->
                this@PhoneChangeCreateProcessFragment.showPhoneCodesDialog(codes)
            }

            // The new phone label is shown only while the change number button is hidden
            changeNumberButtonVisibility.observe(viewLifecycleOwner) {
                // Each visibility write happens only when the view is not already in the target
                // state. For example, true shows the button and hides the label, and false hides
                // the button and shows the label.
                if (it) {
                    if (!changeNumberBtn.isVisible()) {
                        changeNumberBtn.visibility = View.VISIBLE
                    }
                } else if (!changeNumberBtn.isGone()) {
                    changeNumberBtn.visibility = View.GONE
                }
                if (!it) {
                    if (!newPhoneLabelTv.isVisible()) {
                        newPhoneLabelTv.visibility = View.VISIBLE
                    }
                } else if (!newPhoneLabelTv.isGone()) {
                    newPhoneLabelTv.visibility = View.GONE
                }
            }

            // False uses GONE rather than INVISIBLE, so the hidden widget gives up its layout
            // space.
            changePhoneInputWidgetVisibility.observe(viewLifecycleOwner) {
                if (it) {
                    if (!phoneInputWidget.isVisible()) {
                        phoneInputWidget.visibility = View.VISIBLE
                    }
                } else if (!phoneInputWidget.isGone()) {
                    phoneInputWidget.visibility = View.GONE
                }
            }
        }
    }

    override fun createBindings(): List<IViewBinding> = listOf(
        TextViewBinding(
            currentPhoneEt,
            viewModel.currentPhoneField,
            inputLayout = currentPhoneIl
        ),
        TextViewBinding(
            phoneInputWidget.phoneEt,
            viewModel.phoneField,
            inputLayout = phoneInputWidget.phoneIl
        ),
        TextViewBinding(
            phoneInputWidget.phoneCodeEt,
            viewModel.phoneCodeField,
            inputLayout = phoneInputWidget.phoneCodeIl
        ),
    )

    override fun updateState(state: PhoneChangeViewState.CreateProcessViewState) {
        // The state goes to the view model first. The label text is then chosen by flow type: ADD
        // uses the phone input label string, and every other type uses the new phone string.
        viewModel.updateState(state)
        newPhoneLabelTv.setText(
            if (state.type == PhoneFlowType.ADD)
                R.string.phonechange_create_process_phone_input_phone_label
            else
                R.string.phone_change_new_phone
        )
    }

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        // The Boolean goes straight to the send button's enabled flag.
        sendCodeBtn.isEnabled = isValidForm
    }

    private fun showPhoneCodesDialog(phoneCodes: List<PhoneFormatData>) {
        // The variable is declared nullable before it is assigned so the primary button's onClick
        // lambda can refer to the creator it belongs to. By the time the button can be clicked,
        // the variable holds that creator.
        var contentCreator: SingleSelectContentCreator<PhoneFormat>? = null
        contentCreator = SingleSelectContentCreator(
            contentConfig = DialogContentConfig.Builder().apply {
                setTitle(IStringVO.Resource(R.string.phonechange_create_process_country_dialog_title))
                addPrimaryButton(
                    IStringVO.Resource(R.string.general_proceed),
                    onClick = {
                        // Applies the code chosen in the dialog
                        contentCreator?.selectedPayload?.let { selected -> viewModel.selectPhoneCode(selected) }
                    }
                )
            }.build(),
            items = phoneCodes.map { SingleSelectContentCreator.Item(it.title, it.payload) },
            selected = phoneCodes.find { it.isSelected }?.payload
        )
        // The dialog is obtained through the router and shown at once, so each emitted code list
        // opens a new dialog.
        router.obtainDialog(contentCreator).show()
    }

    override fun requiresToolbarDivider() = true

    companion object {
        /**
         * The factory passes no arguments, so the fragment gets all of its data from its view
         * model and the state updates.
         */
        fun instantiate() = PhoneChangeCreateProcessFragment()
    }
}
