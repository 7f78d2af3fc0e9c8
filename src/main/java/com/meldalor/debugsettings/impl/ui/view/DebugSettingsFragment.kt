/*
 * Builds a debug settings screen whose switches read and write global flags in DebugConfig,
 * alongside panels fed by the view model and by Firebase. createUi inflates the layout and stores
 * each view in a lateinit field, so it must run before setupUi, which reads those fields. setupUi
 * gives each switch its saved value first and only then attaches a listener that writes toggles
 * back. LiveData observers scoped to the view lifecycle fill in test-process info, security text
 * and the web frame list. The Firebase instance id arrives through an asynchronous callback.
 */
package com.meldalor.debugsettings.impl.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.api.DebugConfig
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.debugsettings.api.ui.data.DebugSettingsPayload
import com.meldalor.debugsettings.impl.R
import com.meldalor.debugsettings.impl.ui.viewmodel.DebugSettingsViewModel
import com.meldalor.debugsettings.impl.ui.viewmodel.IDebugSettingsViewModel
import com.meldalor.debugsettings.impl.ui.widget.WebFrameWidget
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.google.firebase.iid.FirebaseInstanceId
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
class DebugSettingsFragment: Hilt_DebugSettingsFragment<IDebugSettingsViewModel>() {

    /**
     * Read through the getPayload delegate; instantiate attaches the payload with addPayload when
     * the fragment is created.
     */
    val payload by getPayload<DebugSettingsPayload>()

    override val viewModelClass: KClass<out ViewModel> = DebugSettingsViewModel::class
    /**
     * The drawer policy is the fixed value Retain and is never changed here.
     */
    override val drawerMenuItemPolicy = MutableLiveData<DrawerMenuItemPolicy.Retain>(DrawerMenuItemPolicy.Retain)

    override fun toolbarParams() = ToolbarParams(getString(R.string.section_debug_settings))

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each lookup below stores a view into a field declared further down, which is how setupUi
        // later reaches these views.
        val view = inflater.inflate(R.layout.f_debug_settings, null)
        testProcessesContainer = view.findViewById(R.id.f_debug_settings_test_processes_container)
        testProcessesDeviceId = view.findViewById(R.id.debug_settings_test_processes_device_id)
        testProcessesDeviceIdActionCopy = view.findViewById(R.id.debug_settings_test_processes_device_id_action_copy)
        testProcessesActionOpenLink = view.findViewById(R.id.debug_settings_test_processes_action_open_link)
        signUpPrefill = view.findViewById(R.id.f_debug_settings_sign_up_prefill)
        devPrototype = view.findViewById(R.id.f_debug_settings_remote_ident_dev_proto)
        signUpContainer = view.findViewById(R.id.f_debug_settings_forms_container)
        firebaseId = view.findViewById(R.id.f_debug_settings_firbase_id)
        firebaseIdCopyBtn = view.findViewById(R.id.f_debug_settings_copy_firebase_id)
        showAppUpdateDebugInfo = view.findViewById(R.id.f_debug_settings_show_upd_info)
        mockAudioTranslations = view.findViewById(R.id.f_debug_settings_mock_audio_translations)
        logsEnabled = view.findViewById(R.id.f_debug_settings_logs_enabled)
        securityInfo = view.findViewById(R.id.security_info)
        webFramesContainer = view.findViewById(R.id.f_debug_settings_web_frame_container)
        webFramesUrlContainer = view.findViewById(R.id.web_frames_container)
        return view
    }
    
    /**
     * These fields are set only in createUi, so reading one before createUi runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var testProcessesContainer: ViewGroup
    private lateinit var testProcessesDeviceId: TextView
    private lateinit var testProcessesDeviceIdActionCopy: Button
    private lateinit var testProcessesActionOpenLink: Button
    private lateinit var signUpPrefill: SwitchCompat
    private lateinit var devPrototype: SwitchCompat
    private lateinit var signUpContainer: CardView
    private lateinit var firebaseId: TextView
    private lateinit var firebaseIdCopyBtn: Button
    private lateinit var showAppUpdateDebugInfo: SwitchCompat
    private lateinit var mockAudioTranslations: SwitchCompat
    private lateinit var logsEnabled: SwitchCompat
    private lateinit var securityInfo: TextView
    private lateinit var webFramesContainer: View
    private lateinit var webFramesUrlContainer: LinearLayout

    override fun setupUi(view: View, savedInstanceState: Bundle?) {

        // Listeners are replaced on every emission, so the copy and open-link buttons always use
        // the most recent info rather than the first one received.
        viewModel.testProcessesInfo.observe(viewLifecycleOwner) { info ->

            testProcessesDeviceId.text = info.deviceId

            testProcessesDeviceIdActionCopy.setOnClickListener {
                // Any exception from the clipboard lookup, the cast or setPrimaryClip is logged
                // through Timber instead of crashing; requireContext also throws if the fragment
                // is detached when the button is clicked.
                try {
                    (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).run {
                        setPrimaryClip(ClipData.newPlainText("label", info.deviceId))
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }

            testProcessesActionOpenLink.setOnClickListener {
                // The test-process link opens as an external web payload, while the web frame rows
                // below open theirs as internal ones.
                router.openScreen(WebPayload.external(info.url))
            }
        }

        // The forms card is made visible every time, and visibility is assigned only when the card
        // is not already visible.
        signUpContainer.takeIf { !it.isVisible }?.visibility = View.VISIBLE
        // The saved value is applied before the listener exists, so this initial assignment is not
        // written back into DebugConfig.
        signUpPrefill.isChecked = DebugConfig.processFormsPrefilled
        signUpPrefill.setOnCheckedChangeListener { _, isChecked ->
            DebugConfig.processFormsPrefilled = isChecked
        }

        devPrototype.isChecked = DebugConfig.devPrototype
        devPrototype.setOnCheckedChangeListener { _, isChecked ->
            DebugConfig.devPrototype = isChecked
        }

        // On success the token fills the formatted text and the copy button is shown; on failure a
        // fallback message appears and the button is hidden. If the result is null, a null token
        // is what gets formatted and copied.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->

            if (task.isSuccessful) {
                firebaseId.text = getString(R.string.firebase_id, task.result?.token)
                firebaseIdCopyBtn.takeIf { !it.isVisible }?.visibility = View.VISIBLE
                firebaseIdCopyBtn.setOnClickListener {
                    try {
                        (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).run {
                            setPrimaryClip(ClipData.newPlainText("label", task.result?.token))
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex)
                    }
                }
            } else {
                firebaseId.text = getString(R.string.firebase_not_availiable)
                firebaseIdCopyBtn.takeIf { !it.isGone }?.visibility = View.GONE
            }
        }

        // No starting value is set here, so the switch begins in its layout state, and each toggle
        // is pushed into the relay with accept.
        showAppUpdateDebugInfo.setOnCheckedChangeListener { _, isChecked ->
            DebugConfig.rxShowAppUpdDebugInfo.accept(isChecked)
        }

        mockAudioTranslations.isChecked = DebugConfig.mockAudioTranslations
        mockAudioTranslations.setOnCheckedChangeListener { _, isChecked ->
            DebugConfig.mockAudioTranslations = isChecked
        }

        logsEnabled.isChecked = DebugConfig.logsEnabled
        logsEnabled.setOnCheckedChangeListener { _, isChecked ->
            DebugConfig.logsEnabled = isChecked
        }


        viewModel.securityInfo.observe(viewLifecycleOwner) {
            securityInfo.text = it
        }

        // The container is shown when the list is non-empty and hidden when it is empty. For
        // example, three frames make the container visible with three rows, while an empty list
        // hides it and leaves zero rows.
        viewModel.webFrames.observe(viewLifecycleOwner) {

            webFramesContainer.apply {
                if(it.isNotEmpty()) {
                    if (!isVisible) visibility = View.VISIBLE
                } else {
                    if(!isGone) visibility = View.GONE
                }
            }

            // Rows are rebuilt from scratch on each emission, so old rows are removed before the
            // new ones are added. The addView calls that follow request a new layout.
            webFramesUrlContainer.removeAllViewsInLayout()

            for(webFrame in it) {

                val rowView = WebFrameWidget(requireContext()).apply {
                    setViewObject(webFrame)

                    setOnItemClickListener {
                        router.openScreen(WebPayload.internal(webFrame.url))
                    }
                }

                webFramesUrlContainer.addView(rowView)
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with the payload attached, which the payload delegate above reads
         * back.
         */
        fun instantiate(payload: DebugSettingsPayload) = DebugSettingsFragment().addPayload(payload)
    }
}
