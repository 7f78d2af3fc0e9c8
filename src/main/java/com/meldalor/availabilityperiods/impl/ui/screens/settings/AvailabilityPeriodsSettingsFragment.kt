/*
 * Shows a screen of availability-period items with a save button, driven by LiveData streams from
 * the view model. createUi inflates the binding, and setupUi then subscribes to items, saving
 * state, one-shot events and the loading flag, all tied to the view lifecycle. Each event kind
 * opens a dialog: a time picker, a save confirmation, a success notice that closes the screen, an
 * error, or a log-out notice. User input goes back to the view model through onSaveClick,
 * onTimePicked, onUpdateConfirmClick, onRetryClick and onLogOutClick.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.settings

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.feature.availabilityperiods.impl.R
import com.solrerix.feature.availabilityperiods.impl.databinding.FAvailabilityPeriodsSettingsBinding
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsSettingsPayload
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleSpannedContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class AvailabilityPeriodsSettingsFragment :
    Hilt_AvailabilityPeriodsSettingsFragment<IAvailabilityPeriodsSettingsViewModel>() {

    companion object {
        /**
         * The payload is attached to the new fragment through addPayload, before the fragment is
         * shown.
         */
        fun instantiate(payload: AvailabilityPeriodsSettingsPayload): AvailabilityPeriodsSettingsFragment =
            AvailabilityPeriodsSettingsFragment().addPayload(payload)
    }

    override fun toolbarParams() = ToolbarParams(
        title = viewModel.title,
    )

    /**
     * Assigned in createUi; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FAvailabilityPeriodsSettingsBinding

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the framework adds the returned root to the container
        // itself.
        binding = FAvailabilityPeriodsSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Every observer here uses viewLifecycleOwner, so callbacks stop once the view is
        // destroyed and never touch a stale binding.
        viewModel.items.observe(viewLifecycleOwner, Observer(::updateItems))
        viewModel.savingState.observe(viewLifecycleOwner) { savingState ->
            when (savingState) {
                // NOT_AVAILABLE both hides and disables the button; visibility is written only
                // when it actually differs.
                SavingState.NOT_AVAILABLE -> {
                    if (!binding.saveB.isGone) binding.saveB.visibility = View.GONE
                    binding.saveB.isEnabled = false
                }
                // DISABLED keeps the button on screen but not clickable.
                SavingState.DISABLED -> {
                    if (!binding.saveB.isVisible) binding.saveB.visibility = View.VISIBLE
                    binding.saveB.isEnabled = false
                }
                SavingState.ENABLED -> {
                    if (!binding.saveB.isVisible) binding.saveB.visibility = View.VISIBLE
                    binding.saveB.isEnabled = true
                }
            }
        }
        // Used as an expression, this when must cover every event kind, so each new kind needs its
        // own branch here.
        viewModel.event.observe(viewLifecycleOwner) { event ->
            when (event) {
                is AvailabilityPeriodsChangingEvent.TimeChangeEvent -> onTimeChangeEvent(event)
                // Matched by equality rather than by type, so UpdateConfirmation is a single
                // object with no data of its own.
                AvailabilityPeriodsChangingEvent.UpdateConfirmation -> {
                    onUpdateConfirmationEvent(event)
                }
                is AvailabilityPeriodsChangingEvent.UpdateSuccess -> {
                    onUpdateSuccessEvent(event)
                }
                is AvailabilityPeriodsChangingEvent.Error -> onErrorEvent(event)
                is AvailabilityPeriodsChangingEvent.NeedToLogOut -> onNeedToLogOutEvent(event)
            }.ensureExhaustive()
        }
        // True shows a blocking progress dialog, and false hides it again.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                router.showBlockingProgressDialog()
            } else {
                router.hideBlockingProgressDialog()
            }
        }
        // A disabled button delivers no clicks, so the saving-state observer decides when this can
        // fire.
        binding.saveB.setOnClickListener { viewModel.onSaveClick() }
    }

    private fun onTimeChangeEvent(event: AvailabilityPeriodsChangingEvent.TimeChangeEvent) {
        // Opens a 24-hour picker preset to the event's time, and passes periodId and type back so
        // the view model knows which time to change. For example, an event at 9:30 opens at 09:30,
        // and picking 18:00 calls onTimePicked(periodId, type, 18, 0).
        TimePickerDialog(
            requireContext(),
            { _, hour, minute ->
                viewModel.onTimePicked(
                    event.periodId,
                    event.type,
                    hour,
                    minute
                )
            },
            event.hourOfDay,
            event.minute,
            true
        ).show()
    }

    private fun onUpdateConfirmationEvent(event: AvailabilityPeriodsChangingEvent) {
        val text = IStringVO.Resource(R.string.availability_periods_settings_confirmation_description)
        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.availability_periods_settings_confirmation_title)
            // The primary button is cancel, whose empty action only closes the dialog; only the
            // secondary button calls onUpdateConfirmClick.
            addPrimaryButton(
                IStringVO.Resource(R.string.availability_periods_settings_confirmation_action_cancel)
            ) { }
            addSecondaryButton(
                IStringVO.Resource(R.string.availability_periods_settings_confirmation_action_confirm)
            ) { viewModel.onUpdateConfirmClick() }
        }.build()
        router.obtainDialog(SimpleMessageContentCreator(text, config = config)).show()
    }

    private fun onUpdateSuccessEvent(event: AvailabilityPeriodsChangingEvent.UpdateSuccess) {
        val text: ICharSequenceVO = event.text
        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.availability_periods_settings_update_success_title)
            addSimpleDismissButton { }
            // router.back() runs on any dismissal of the dialog, not only on a button press.
            doOnDismiss = { router.back() }
        }.build()
        router.obtainDialog(SimpleSpannedContentCreator(text, dialogContentConfig = config))
            .show()
    }

    private fun onErrorEvent(event: AvailabilityPeriodsChangingEvent.Error) {
        // The context is passed to SimpleErrorWithContactsContentCreator along with the error's UI
        // text.
        val context: Context = requireContext()
        val text = event.error.getUiDescription()
        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.general_error)
            addSimpleDismissButton { }
        }.build()
        router.obtainDialog(SimpleErrorWithContactsContentCreator(context, text, config)).show()
    }

    private fun onNeedToLogOutEvent(event: AvailabilityPeriodsChangingEvent.NeedToLogOut) {
        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.availability_periods_settings_update_success_title_log_out)
            addSimpleDismissButton { }
            // Log-out is tied to dismissal, so closing the dialog in any way calls onLogOutClick.
            doOnDismiss = { viewModel.onLogOutClick() }
        }.build()
        router.obtainDialog(SimpleMessageContentCreator(event.text, config = config)).show()
    }

    private fun updateItems(items: List<IViewObject>) {
        // withModels rebuilds the list from the full items list each time; the retry callback
        // ignores which ProblemStateVO was clicked and always calls onRetryClick.
        binding.itemsErv.withModels {
            updateItemsModels(
                items = items,
                onRetryClick = { _: ProblemStateVO -> viewModel.onRetryClick() },
            )
        }
    }

    /**
     * Tells the base class which concrete view model to create, while the generic parameter
     * exposes it only through the interface.
     */
    override val viewModelClass: KClass<AvailabilityPeriodsSettingsViewModel>
        get() = AvailabilityPeriodsSettingsViewModel::class
}
