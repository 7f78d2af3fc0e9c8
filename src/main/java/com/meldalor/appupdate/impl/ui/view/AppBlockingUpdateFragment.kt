/*
 * Runs a full-screen update flow driven by a view model's state. createUi inflates the layout,
 * stores the widgets in the lateinit fields and wires the download button. setupUi then subscribes
 * to state and routing events, so it needs createUi to have run first. Each new AppUpdateState
 * rewrites the title and description and chooses which of the download button, install button and
 * progress widget is visible.
 */
package com.meldalor.appupdate.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.appupdate.api.ui.data.AppBlockingUpdatePayload
import com.meldalor.appupdate.impl.R
import com.meldalor.appupdate.impl.ui.data.AppUpdateState
import com.meldalor.appupdate.impl.ui.viewmodel.AppBlockingUpdateViewModel
import com.meldalor.appupdate.impl.ui.viewmodel.IAppBlockingUpdateViewModel
import com.meldalor.appupdate.impl.ui.widget.CustomProgressBarWidget
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

@AndroidEntryPoint
class AppBlockingUpdateFragment :
    com.meldalor.appupdate.impl.ui.view.Hilt_AppBlockingUpdateFragment<IAppBlockingUpdateViewModel>() {

    /**
     * These fields are set only in createUi, and updateState reads every one of them, so a state
     * delivered before createUi runs would throw.
     */
    private lateinit var titleTv: MaterialTextView
    private lateinit var descriptionTv: MaterialTextView
    private lateinit var progressBarWidget: CustomProgressBarWidget
    private lateinit var downloadBtn: MaterialButton
    private lateinit var setupBtn: MaterialButton

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.f_app_blocking_update, container, false)

        titleTv = view.findViewById(R.id.title_tv)
        descriptionTv = view.findViewById(R.id.description_tv)
        progressBarWidget = view.findViewById(R.id.progress_bar_widget)
        downloadBtn = view.findViewById(R.id.download_button)
        setupBtn = view.findViewById(R.id.setup_button)

        downloadBtn.setOnClickListener {
            // requireActivity is called at click time, not captured, and throws if the fragment is
            // detached when the click arrives.
            viewModel.downloadAppUpdate(requireActivity())
        }

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Using viewLifecycleOwner ties both subscriptions to the current view rather than the
        // fragment, so they end with the view that owns the widgets.
        viewModel.state.observe(viewLifecycleOwner, ::updateState)
        viewModel.routingEvent.observe(viewLifecycleOwner) {
            router.openScreen(it)
        }
    }

    private fun updateState(state: AppUpdateState) {
        titleTv.setText(state.title)
        descriptionTv.setText(state.description)

        // Every branch sets the visibility of all three controls, so no visibility carries over
        // from an earlier state.
        when (state) {
            is AppUpdateState.UpdateAvailable -> {
                downloadBtn.setText(state.downloadButtonText)
                // Visibility is written only when it differs from the target, so a repeated state
                // leaves the views untouched.
                if (!downloadBtn.isVisible) downloadBtn.visibility = View.VISIBLE
                if (!setupBtn.isGone) setupBtn.visibility = View.GONE
                if (!progressBarWidget.isInvisible) progressBarWidget.visibility = View.INVISIBLE
            }
            is AppUpdateState.DownloadInProgress -> {
                if (!downloadBtn.isGone) downloadBtn.visibility = View.GONE
                if (!setupBtn.isGone) setupBtn.visibility = View.GONE

                when (state.progressVO) {
                    null -> {
                        // A null progressVO hides the widget with INVISIBLE, not GONE, so it keeps
                        // its layout space and the screen does not shift once progress arrives.
                        if (!progressBarWidget.isInvisible) progressBarWidget.visibility = View.INVISIBLE
                    }
                    else -> {
                        progressBarWidget.setViewObject(state.progressVO)
                        if (!progressBarWidget.isVisible) progressBarWidget.visibility = View.VISIBLE
                    }
                }
            }
            is AppUpdateState.UpdateReadyToInstall -> {
                if (!downloadBtn.isGone) downloadBtn.visibility = View.GONE
                if (!setupBtn.isVisible) setupBtn.visibility = View.VISIBLE
                // The listener is replaced on each UpdateReadyToInstall state and captures that
                // state's apkFile, so a click installs the file from the latest such state.
                setupBtn.setOnClickListener {
                    viewModel.installApp(requireActivity(), state.apkFile)
                }
                if (!progressBarWidget.isInvisible) progressBarWidget.visibility = View.INVISIBLE
            }
            is AppUpdateState.DownloadFailed -> {
                // A failure restores the UpdateAvailable layout, so the download button, with this
                // state's text, starts the download again.
                downloadBtn.setText(state.downloadButtonText)
                if (!downloadBtn.isVisible) downloadBtn.visibility = View.VISIBLE
                if (!setupBtn.isGone) setupBtn.visibility = View.GONE
                if (!progressBarWidget.isInvisible) progressBarWidget.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The type parameter names the interface, while this property supplies the concrete view model
     * class.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = AppBlockingUpdateViewModel::class

    // Consumes back presses so the screen cannot be dismissed
    override fun handleBackPressed(): Boolean = true

    companion object {
        fun instantiate(payload: AppBlockingUpdatePayload): AppBlockingUpdateFragment {
            return AppBlockingUpdateFragment().addPayload(payload)
        }
    }
}
