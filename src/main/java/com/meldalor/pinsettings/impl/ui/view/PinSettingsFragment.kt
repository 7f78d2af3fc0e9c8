/*
 * A settings screen for PIN lock and biometric login. createUi inflates the layout and binds the
 * views, and setupUi then wires click listeners and view-model LiveData observers to them. Every
 * resume asks the view model to reload, and the observers redraw the PIN switch, timeout row and
 * biometric switch from PinCodeState, PinTimeout and BiometricState. User actions go either to the
 * router (PIN create, change and disable screens, the timeout dialog) or back to the view model
 * (timeout choice, fingerprint on or off).
 */
package com.meldalor.pinsettings.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.supportsBiometricPrompt
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SingleSelectContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.SwitchWidget
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.pinsettings.api.domain.data.PinTimeout
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.pinsettings.commons.utils.BiometricHelper
import com.meldalor.pinsettings.impl.R
import com.meldalor.pinsettings.impl.ui.delegate.BiometricViewDelegate
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricViewDelegate
import com.meldalor.pinsettings.impl.ui.state.BiometricState
import com.meldalor.pinsettings.impl.ui.state.PinCodeState
import com.meldalor.pinsettings.impl.ui.utils.getDescription
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinSettingsViewModel
import com.meldalor.pinsettings.impl.ui.viewmodel.PinSettingsViewModel
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class PinSettingsFragment : Hilt_PinSettingsFragment<IPinSettingsViewModel>() {

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var intentHandler: IIntentHandler

    private lateinit var contentContainer: LinearLayout
    private lateinit var pinCodeTopDivider: View
    private lateinit var enterByPinSwitch: SwitchCompat
    private lateinit var changeText: TextView
    private lateinit var timeoutText: TextView
    private lateinit var timeoutStatus: TextView
    private lateinit var biometricSwitch: SwitchWidget
    private lateinit var pitTimeoutContainer: View
    private lateinit var footerWidget: FooterWidget
    private lateinit var restrictionWidget: RestrictionWidgetContainer
    private lateinit var lastDivider: View

    /**
     * Not private, and built in setupUi only when still uninitialized, so a delegate assigned
     * before setupUi runs is kept rather than replaced.
     */
    lateinit var biometricDelegate: IBiometricViewDelegate
    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Holds the most recent timeout dialog; each call to showTimeOutDialog overwrites it.
     */
    private var dialog: IDialog? = null

    /**
     * One helper per fragment instance, shared by the biometric delegate, toggleBiometrics and
     * handleFingerprintAvailable.
     */
    private val biometricHelper = BiometricHelper()

    override val viewModelClass: KClass<PinSettingsViewModel>
        get() = PinSettingsViewModel::class

    /**
     * Reloading on every resume picks up PIN or biometric changes made on screens the router
     * opened over this one.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadState()
    }

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(getString(R.string.title_pin_settings))
    }

    /**
     * A negative margin of the status bar height, so a 24 px bar gives -24 and the header is
     * pulled up under the bar.
     */
    override fun getHeaderTopMargin(): Int {
        return -(requireContext().getStatusBarHeight())
    }

    /**
     * Only binds views; all listeners and observers are attached later in setupUi, which relies on
     * these lateinit fields being set here.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentView = inflater.inflate(R.layout.f_pin_settings, container, false)

        contentContainer = fragmentView.findViewById(R.id.content_container) as LinearLayout
        pinCodeTopDivider = fragmentView.findViewById<View>(R.id.pin_code_top_divider)
        enterByPinSwitch = fragmentView.findViewById<SwitchCompat>(R.id.pin_settings_enter_by_pin_switch)
        changeText = fragmentView.findViewById<TextView>(R.id.pin_settings_change_tv)
        timeoutText = fragmentView.findViewById<TextView>(R.id.pin_settings_timeout_tv)
        timeoutStatus = fragmentView.findViewById<TextView>(R.id.pin_settings_timeout_status)
        biometricSwitch = fragmentView.findViewById<SwitchWidget>(R.id.pin_settings_fingerprint_switch)
        lastDivider = fragmentView.findViewById<View>(R.id.last_divider)
        pitTimeoutContainer = fragmentView.findViewById<View>(R.id.pin_timeout_container)
        footerWidget = fragmentView.findViewById<FooterWidget>(R.id.footer_widget)
        restrictionWidget = fragmentView.findViewById(R.id.restriction_widget) as RestrictionWidgetContainer

        return fragmentView
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        initRestrictionWidget()
        // Passes the restriction widget as the extra view the content container's padding is
        // adjusted for.
        ContentViewPaddingUpdater(view, contentContainer, listOf(restrictionWidget))

        if (!::biometricDelegate.isInitialized) biometricDelegate = BiometricViewDelegate(
            requireActivity(),
            viewModel,
            biometricHelper,
            this,
            {
                // First delegate callback: turns fingerprint login on in the view model.
                viewModel.enableFingerprint(true)
            },
            { 
                // Second delegate callback: refreshes biometric info before turning fingerprint
                // login off.
                viewModel.updateBiometricsInfo()
                viewModel.enableFingerprint(false)
            }
        )

        // Initialize footer using FooterViewDelegate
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

        changeText.setOnClickListener { openPinScreenForChange() }
        pitTimeoutContainer.setOnClickListener {
            // The container's enabled flag follows the PIN state set in setupPinSettings, so the
            // dialog only opens while PIN is on, preselecting the current timeout.
            if (pitTimeoutContainer.isEnabled) showTimeOutDialog(viewModel.timeout.value!!)
        }

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment stays alive.
        viewModel.pinCodeState.observe(viewLifecycleOwner, this::setupPinSettings)
        viewModel.timeout.observe(viewLifecycleOwner) { timeout ->
            timeoutStatus.text = timeout.getDescription().get(requireContext())
        }
        viewModel.biometricState.observe(viewLifecycleOwner, this::acceptState)

        // Availability is checked once per view creation; the biometric switch and last divider
        // stay hidden until setupUi runs again.
        handleFingerprintAvailable(biometricHelper.canAuthenticate(requireContext()))
    }

    private fun initRestrictionWidget() {
        restrictionAgent.setup(
            LimitationsUtil::hasLimitations,
            router,
            ScreenRole.Modal()
        )
        // The internal callback does nothing, so this screen does not react to the widget's own UI
        // events.
        restrictionAgent.setupRestrictionWidget(
            restrictionWidget,
            internalRestrictionUiCallback = { }
        )
    }

    private fun openPinScreenForChange() {
        router.openScreen(PinCodeSetupPayload(PinCodeSetupPayload.Type.CHANGE_PIN))
    }

    /**
     * Kept in a field so setupPinSettings can detach it and reattach this same instance around its
     * programmatic isChecked update.
     */
    private val enterByPinSwitchCheckChangeListener: (View, Boolean) -> Unit = { _, isChecked ->
        if (isChecked) {
            openPinScreenForCreate()
        } else {
            // Turning the switch off does not change state here; it opens the PIN lock screen in
            // DISABLE_PIN mode, and the switch is redrawn from the state reloaded on resume.
            router.openScreen(PinLockPayload(PinLockPayload.Type.DISABLE_PIN, false))
        }
    }

    private fun openPinScreenForCreate() {
        router.openScreen(PinCodeSetupPayload(PinCodeSetupPayload.Type.CREATE_PIN))
    }

    private fun showTimeOutDialog(currentTimeout: PinTimeout) {
        // Assigned below; the primary button reads the selection from it
        var creator: SingleSelectContentCreator<PinTimeout>? = null

        val data = DialogContentConfig.Builder().apply {
            setTitle(IStringVO.Resource(R.string.pin_settings_request_pin))
            addPrimaryButton(IStringVO.Resource(R.string.general_ready)) {
                // creator is read only when the button is pressed, which is after the assignment
                // below, so the lambda sees the built creator and its current selection.
                viewModel.setPinTimeout(creator?.selectedPayload!!)
            }
            setBottomIndent(ISizeVO.Dip(8))
        }.build()
        
        // The list order is the order the options appear in the dialog.
        val items = listOf(
            SingleSelectContentCreator.Item(
                IStringVO.Resource(R.string.pin_settings_time_out_status_immediately), 
                PinTimeout.IMMEDIATELY
            ),
            SingleSelectContentCreator.Item(
                IStringVO.Resource(R.string.pin_settings_time_out_status_1_min), 
                PinTimeout.ONE_MINUTE
            ),
            SingleSelectContentCreator.Item(
                IStringVO.Resource(R.string.pin_settings_time_out_status_3_min), 
                PinTimeout.THREE_MINUTES
            ),
            SingleSelectContentCreator.Item(
                IStringVO.Resource(R.string.pin_settings_time_out_status_5_min), 
                PinTimeout.FIVE_MINUTES
            ),
            SingleSelectContentCreator.Item(
                IStringVO.Resource(R.string.pin_settings_time_out_status_10_min), 
                PinTimeout.TEN_MINUTES
            )
        )
        
        // Preselects the row whose payload equals currentTimeout.
        creator = SingleSelectContentCreator(data, items, selected = currentTimeout)
        
        dialog = router.obtainDialog(creator).also { it.show() }
    }

    private fun acceptState(state: BiometricState) {
        biometricSwitch.setTitle(state.title)
        biometricSwitch.setSubtitle(state.description)
        biometricSwitch.setChecked(state.isEnabled)
        biometricSwitch.setEnabled(state.isSwitchEnabled)
        // The listener is replaced only when the switch is checked or enabled. Each new lambda
        // captures this state's isSetProgrammatically, which decides later whether
        // toggleBiometrics starts authentication.
        if (state.isEnabled || state.isSwitchEnabled) {
            biometricSwitch.setOnCheckedChangeListener { _, isChecked ->
                toggleBiometrics(isChecked, state.isSetProgrammatically)
            }
        }
    }

    private fun setupPinSettings(state: PinCodeState) {
        // Detaching first stops the isChecked assignment below from firing the listener and
        // opening create or disable PIN screens.
        enterByPinSwitch.setOnCheckedChangeListener(null)
        changeText.isEnabled = state.isEnabled
        timeoutStatus.isEnabled = state.isEnabled
        timeoutText.isEnabled = state.isEnabled
        pitTimeoutContainer.isEnabled = state.isEnabled
        enterByPinSwitch.isChecked = state.isEnabled
        
        // The switch and its divider are shown only when isVisibleOnBoarding is true, and are set
        // to GONE otherwise.
        enterByPinSwitch.let { view ->
            if (state.isVisibleOnBoarding) {
                if (!view.isVisible) view.visibility = View.VISIBLE
            } else {
                if (!view.isGone) view.visibility = View.GONE
            }
        }
        
        pinCodeTopDivider.let { view ->
            if (state.isVisibleOnBoarding) {
                if (!view.isVisible) view.visibility = View.VISIBLE
            } else {
                if (!view.isGone) view.visibility = View.GONE
            }
        }
        
        enterByPinSwitch.setOnCheckedChangeListener(enterByPinSwitchCheckChangeListener)
    }

    /**
     * When turned on: a stored key is deleted if the helper reports biometrics are not current,
     * any running authentication is cancelled, and a new prompt starts only for user-initiated
     * changes. When turned off, fingerprint login is disabled directly.
     */
    private fun toggleBiometrics(isChecked: Boolean, isSetProgrammatically: Boolean) {
        if (isChecked) {
            if (!biometricHelper.isBiometricsActual()) {
                biometricHelper.deleteBiometricKey()
            }
            biometricDelegate.cancelBiometricAuthentication()
            if (!isSetProgrammatically) {
                biometricDelegate.authenticateWithBiometric()
            }
        } else {
            viewModel.enableFingerprint(false)
        }
    }

    private fun handleFingerprintAvailable(isAvailable: Boolean) {
        // Both must hold: the device supports the biometric prompt and the helper reports
        // authentication is possible; otherwise the switch and the last divider are GONE.
        val supportsBiometrics = requireContext().supportsBiometricPrompt() && isAvailable
        
        biometricSwitch.let { view ->
            if (supportsBiometrics) {
                if (!view.isVisible) view.visibility = View.VISIBLE
            } else {
                if (!view.isGone) view.visibility = View.GONE
            }
        }
        
        lastDivider.let { view ->
            if (supportsBiometrics) {
                if (!view.isVisible) view.visibility = View.VISIBLE
            } else {
                if (!view.isGone) view.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with the payload attached; the payload property below reads it
         * back.
         */
        fun instantiate(payload: PinSettingsPayload): PinSettingsFragment {
            return PinSettingsFragment().addPayload(payload)
        }
    }

    /**
     * Delegated read of the payload stored by addPayload in instantiate.
     */
    val payload: PinSettingsPayload by getPayload()
}
