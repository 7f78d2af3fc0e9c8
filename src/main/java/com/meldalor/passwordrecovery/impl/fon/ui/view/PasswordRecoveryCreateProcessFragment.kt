/*
 * A screen for starting password recovery: the user picks phone or email on a tab strip, fills the
 * matching field and a captcha, then submits. Tabs are built from the view model's available
 * recovery types, and each tab carries its RecoveryType as its tag. Picking a tab sends that type
 * to the view model, and the view model's recoveryType LiveData then selects the tab and moves
 * focus to the right field. createUi must run before setupUi, because the listeners and bindings
 * need the lateinit views and tabListener it assigns.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.Observer
import com.solrerix.core.common.ext.phoneNumberIsValid
import com.solrerix.ui.core.common.ext.executeWithTriggering
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.impl.fon.ui.input.edittextmasks.PhoneNumberChangeListener
import com.meldalor.core.impl.fon.ui.input.edittextmasks.applyMask
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState.CreateProcessViewState
import com.meldalor.passwordrecovery.commons.ui.view.data.RecoveryType
import com.meldalor.passwordrecovery.impl.fon.R
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IPasswordRecoveryCreateProcessViewModel
import com.meldalor.process.commons.fon.ui.bindings.captcha.frontend.CaptchaBinding
import com.meldalor.process.commons.fon.ui.widget.CaptchaWidget
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import javax.inject.Inject

class PasswordRecoveryCreateProcessFragment :
    BasePasswordRecoveryPageFragment<IPasswordRecoveryCreateProcessViewModel, PasswordRecoveryViewState.CreateProcessViewState>() {

    @Inject
    lateinit var analyticsController: IAnalyticsController

    private lateinit var tabLayout: TabLayout
    private lateinit var tabListener: OnTabSelectedListener
    private lateinit var phoneEt: EditText
    private lateinit var phoneIl: TextInputLayout
    private lateinit var emailEt: EditText
    private lateinit var emailIl: TextInputLayout
    private lateinit var captchaWidget: CaptchaWidget
    private lateinit var sendCodeBtn: MaterialButton
    private lateinit var footerWidget: FooterWidget

    /**
     * Maps each recovery type to its tab so that the recoveryType observer can select a tab by
     * type. If a type were listed twice, it would get a second tab and replace the earlier map
     * entry.
     */
    private val tabsMap = HashMap<RecoveryType, Tab>()

    override val tagIsUsedForAnalytics: Boolean = true

    private var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * Passes the restored state straight to the view model; the fragment keeps none of it.
     */
    override fun updateState(state: CreateProcessViewState) {
        viewModel.updateState(state)
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.f_password_recovery_create_process, container, false)

        initViews(root)

        return root
    }

    private fun initViews(root: View) {
        tabLayout = root.findViewById(R.id.tab_layout)
        phoneEt = root.findViewById(R.id.phone_et)
        phoneIl = root.findViewById(R.id.phone_il)
        emailEt = root.findViewById(R.id.email_et)
        emailIl = root.findViewById(R.id.email_il)
        captchaWidget = root.findViewById(R.id.captcha_widget)
        sendCodeBtn = root.findViewById(R.id.send_code_btn)
        footerWidget = root.findViewById(R.id.footer_widget)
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
        // Runs last because it needs tabLayout, which was assigned above.
        initTabLayout()
    }

    private fun initTabLayout() {
        val availableRecoveryTypes = viewModel.availableRecoveryTypes

        availableRecoveryTypes.forEach { recoveryType ->
            val tab = tabLayout.newTab()
                .setText(recoveryType.getTabTitleIdByRecoveryType())
                .setTag(recoveryType)

            tabLayout.addTab(tab)
            tabsMap[recoveryType] = tab
        }

        // Only a new selection counts; reselecting or leaving a tab does nothing.
        tabListener = object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                notifyOnTabSelected(tab)
            }

            override fun onTabReselected(tab: Tab?) = Unit
            override fun onTabUnselected(tab: Tab?) = Unit
        }

        tabLayout.addOnTabSelectedListener(tabListener)
        // The tab strip shows only when there is a real choice: two types make it visible, one
        // type hides it. Visibility is set only when it would change.
        tabLayout.apply {
            if (tabCount > 1) {
                if (!isVisible) visibility = View.VISIBLE
            } else {
                if (!isGone) visibility = View.GONE
            }
        }

        // Reports the tab selected at start so the view model's type matches the UI from the first
        // frame. If no recovery types are available, selectedTabPosition is -1, getTabAt returns
        // null and the !! throws.
        notifyOnTabSelected(tabLayout.getTabAt(tabLayout.selectedTabPosition)!!)
    }

    override fun createBindings(): List<IViewBinding> {
        val phoneField = viewModel.phoneField
        val emailField = viewModel.emailField
        val captchaField = viewModel.captchaField
        return listOf(
            TextViewBinding(
                phoneEt,
                phoneField,
                inputLayout = phoneIl
            ),
            TextViewBinding(
                emailEt,
                emailField,
                inputLayout = emailIl
            ),
            CaptchaBinding(captchaWidget, captchaField).apply {
                // The flag from the captcha binding picks the event: true sends
                // "restore_captcha_update", false sends "restore_repeat_captcha".
                onCaptchaRequestedListener = {
                    val eventName = if (it) {
                        "restore_captcha_update"
                    } else {
                        "restore_repeat_captcha"
                    }
                    analyticsController.sendClickStreamEvent(eventName)
                }
            }
        )
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        viewModel.recoveryType.observe(viewLifecycleOwner, Observer { recoveryType ->
            tabLayout.executeWithTriggering(tabListener) { tabsMap[recoveryType]?.select() }
            // After selecting the tab, focus moves to the field that belongs to the current type.
            when (recoveryType) {
                RecoveryType.PHONE -> phoneEt.requestFocus()
                RecoveryType.EMAIL -> emailEt.requestFocus()
            }
        })
        // Every phone edit goes through a change listener built from the app variant. Once the
        // mask is filled, the view model learns whether the number passes phoneNumberIsValid.
        phoneEt.applyMask(
            phoneNumberChangeListener = PhoneNumberChangeListener(appMetaInfo.appVariant)::onChanged,
            correctFillSubscriber = { viewModel.setPhoneNumberValid(it.phoneNumberIsValid()) }
        )
        sendCodeBtn.setOnClickListener {
            val eventName = "restore_data_click"
            // The attribute is the enum name in lowercase, so PHONE becomes "phone". Locale.ROOT
            // keeps the result the same on every device locale. The value is null if recoveryType
            // has not been set yet.
            val type = viewModel.recoveryType.value?.name?.lowercase(Locale.ROOT)
            val attributes = mapOf("type" to type)
            analyticsController.sendClickStreamEvent(eventName, attributes)
            // The click is logged before submit, so the event is sent whatever submit then does.
            viewModel.submit()
        }
    }

    override fun onIsFormValidChanged(isValidForm: Boolean) {
        // The button follows form validity each time the base class reports a change.
        sendCodeBtn.isEnabled = isValidForm
    }


    private fun notifyOnTabSelected(tab: Tab) {
        // This cast depends on every tab having a RecoveryType tag, which initTabLayout sets.
        val type = tab.tag as RecoveryType
        viewModel.onRecoveryTypeSelected(type)
    }

    /**
     * Maps each recovery type to its tab title resource; the when is exhaustive over both enum
     * values.
     */
    private fun RecoveryType.getTabTitleIdByRecoveryType() = when (this) {
        RecoveryType.PHONE -> R.string.method_phone_number
        RecoveryType.EMAIL -> R.string.method_email
    }

    companion object {
        fun instantiate() = PasswordRecoveryCreateProcessFragment()
    }

}
