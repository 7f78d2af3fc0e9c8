/*
 * Hilt-injected dialog fragment that shows one bonus's details and routes the user's actions. It
 * is built through instantiate, which attaches the BonusInfoPayload that the payload property
 * later reads back. onCreateView inflates the layout with a themed inflater and keeps the widget
 * reference. setupUi binds the view model's LiveData to the widget and wires widget clicks to the
 * router or the view model. Action events from the view model dismiss the dialog and then open a
 * web page, an error dialog or the deposit screen, and destruction asks the view model to refresh
 * bonuses.
 */
package com.meldalor.bonuses.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.bonuses.widget.details.BonusInfoWidget
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.bonuses.api.ui.data.BonusInfoPayload
import com.meldalor.bonuses.impl.R
import com.meldalor.bonuses.impl.ui.viewmodel.BonusInfoActionEvent
import com.meldalor.bonuses.impl.ui.viewmodel.BonusInfoViewModel
import com.meldalor.bonuses.impl.ui.viewmodel.IBonusInfoViewModel
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class BonusInfoDialogFragment : Hilt_BonusInfoDialogFragment<IBonusInfoViewModel>() {

    companion object {
        /**
         * The payload attached here is what the payload delegate reads, so creating the fragment
         * through this factory is what makes payload available.
         */
        fun instantiate(payload: BonusInfoPayload): BonusInfoDialogFragment {
            return BonusInfoDialogFragment().addPayload(payload)
        }
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bonusInfoWidget: BonusInfoWidget

    val payload: BonusInfoPayload by getPayload()

    /**
     * Returns the concrete BonusInfoViewModel class, while the base class is typed on the
     * IBonusInfoViewModel interface.
     */
    override fun getViewModelClass(): KClass<BonusInfoViewModel> {
        return BonusInfoViewModel::class
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Wraps the inflater's context in AppTheme, so theme attributes in the layout resolve
        // against that theme.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, R.style.AppTheme))

        return themedInflater.inflate(R.layout.f_bonus_info, container, false).apply {
            bonusInfoWidget = findViewById(R.id.bonus_info_widget)
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Each new details value is pushed into the widget, and observation is bound to the view
        // lifecycle rather than the fragment's.
        viewModel.bonusDetails.observe(viewLifecycleOwner) {
            bonusInfoWidget.setViewObject(it)
        }

        // This is the only navigation in the fragment that opens a screen without dismissing the
        // dialog first.
        bonusInfoWidget.setOnFullRulesClickListener { url ->
            router.openScreen(WebPayload.internal(url))
        }

        bonusInfoWidget.setOnActivateButtonClickListener { url ->
            viewModel.handleActivateButtonClick(url)
        }

        bonusInfoWidget.setOnOpenChatClickListener {
            dismiss()
            router.openScreen(SupportContainerPayload())
        }

        // Loading state toggles the router's blocking progress dialog, where true shows it and
        // false hides it.
        viewModel.loadingInProgress.observe(viewLifecycleOwner, ::updateOpenProgressViewState)
        viewModel.bonusInfoActionEvent.observe(viewLifecycleOwner, ::handleBonusInfoActionEvent)
    }

    /**
     * Used as an expression with ensureExhaustive, so every BonusInfoActionEvent subclass needs
     * its own branch here.
     */
    private fun handleBonusInfoActionEvent(actionEvent: BonusInfoActionEvent) = when (actionEvent) {
        is BonusInfoActionEvent.OpenBonusProgressEvent -> {
            showBonusProgressFrame(actionEvent.url)
        }
        is BonusInfoActionEvent.Error -> {
            // The dialog is dismissed first, and the error is then shown in a separate dialog
            // obtained from the router.
            dismiss()
            showErrorDialog(actionEvent.errorMessage)
        }
        is BonusInfoActionEvent.OpenDepositEvent -> {
            openDeposit(actionEvent)
        }
    }.ensureExhaustive()

    private fun showBonusProgressFrame(url: String) {
        dismiss()
        router.openScreen(WebPayload.internal(url)) { }
    }

    private fun showErrorDialog(errorMessage: IStringVO) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = errorMessage,
                config = DialogContentConfig.Builder().apply {
                    addSimpleDismissButton()
                }.build()
            )
        ).show()
    }

    private fun openDeposit(actionEvent: BonusInfoActionEvent.OpenDepositEvent) {
        dismiss()
        // Only the event's offer id and the bonuses source screen are filled in, and the first
        // four DepositPayload arguments are passed as null.
        router.openScreen(
            PaymentPayload.deposit(
                depositPayload = DepositPayload(
                    null,
                    null,
                    null,
                    null,
                    actionEvent.offerId,
                    PaymentPayload.DepositFromScreen.bonuses
                ),
                fromScreen = PaymentPayload.DepositFromScreen.bonuses
            )
        )
    }

    private fun updateOpenProgressViewState(showProgress: Boolean) {
        if (showProgress) {
            router.showBlockingProgressDialog()
        } else {
            router.hideBlockingProgressDialog()
        }
    }

    /**
     * Asks the view model to refresh bonuses each time this fragment is destroyed, before the base
     * onDestroy runs.
     */
    override fun onDestroy() {
        viewModel.triggerBonusesUpdate()
        super.onDestroy()
    }
}
