/*
 * Drives a withdrawal payment form on top of the shared PaymentFormController. It builds a
 * ticket-sourced FormManager that is not a deposit form. It keeps the entered amount in the
 * withdrawal data accumulator both ways: it restores the amount on populate and writes it back on
 * every change and on submit. Option pickers whose values carry card attributes are swapped for a
 * CardSelectorWidget, and that widget is held so submit can record the card's last four digits.
 * Submit results from the general and ticket callbacks become either a success notification or a
 * dialog, and most dialogs call goBack when closed.
 */
package com.meldalor.payments.impl.fon.ui.controller

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.FormSource
import com.meldalor.form.impl.fon.sdklegacy.ICustomerSupportHandle
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle
import com.meldalor.form.impl.fon.sdklegacy.IFilePickCallback
import com.meldalor.form.impl.fon.sdklegacy.OptionSelectedNotifier
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.sdklegacy.response.TicketSubmitFormResponse
import com.meldalor.form.impl.fon.ui.widget.FormSearchView
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.commons.domain.model.FeeItem
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository
import com.meldalor.payments.commons.network.datasource.ICustomerSupportFormDataSource
import com.meldalor.payments.commons.ui.routing.PaymentDialogDismissActionType
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R.string
import com.meldalor.payments.impl.fon.ui.dialog.PaymentDialogHelper
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFormVO
import com.meldalor.payments.impl.fon.ui.widget.CardSelectorWidget
import com.meldalor.payments.impl.fon.ui.widget.FeeValueProvider
import com.meldalor.tickets.commons.network.support.data.LimitDTO
import io.reactivex.functions.Action
import timber.log.Timber

/**
 * Constructor values used by the inner glue and callback classes are kept as fields. The rest are
 * passed straight to the base controller.
 */
class WithdrawalFormController(
    private val lifecycle: Lifecycle,
    router: IRouter,
    private val withdrawalRepository: IWithdrawalRepository,
    private val customerSupportFormDataSource: ICustomerSupportFormDataSource,
    screenRole: ScreenRole,
    activity: AppCompatActivity,
    schedulerProvider: ISchedulerProvider,
    currencyFormatter: ICurrencyFormatter,
    uiEventCallback: (PaymentFormControllerUIEvent) -> Unit,
    currencyFactory: ICurrencyFactory,
    clock: IClock,
    appMetaInfo: IAppMetaInfo,
    private val dataAccumulator: IPaymentDataAccumulator.Withdrawal,
    private val analyticsController: IAnalyticsController,
    themeManager: IThemeManager,
    private val feeItems: List<FeeItem>?,
    private val favouriteSums: FavoriteSumsVO?,
    private val favouriteSumsSettingsClickListener: Action?,
    private val editCardCallback: (lastDigits: String, issuer: String, type: String, year: Int, month: Int, isValid: Boolean) -> Unit,
    private val deleteCardCallback: (id: String) -> Unit,
    private val appFeatures: IAppFeatures,
    private val imageUrlFormatter: IImageUrlFormatter,
    showErrorCallback: (ProblemStateVO) -> Unit,
    goBack: () -> Unit,
    private val getFilesContract: ActivityResultLauncher<Intent>,
    private val extraInfoFilePickerCallback: IFilePickCallback
) : PaymentFormController<WithdrawalFormVO>(
    activity,
    uiEventCallback,
    schedulerProvider,
    currencyFormatter,
    currencyFactory,
    clock,
    appMetaInfo,
    themeManager,
    showErrorCallback
) {

    // Kept as a field so the search glue, the card selector and every result dialog can open
    // screens.
    private val router: IRouter = router

    private val screenRole: ScreenRole = screenRole

    // Called when most result dialogs close, and by the out-of-attempts dialog's button and
    // dismissal.
    private val goBack: () -> Unit = goBack

    // Set only when bindOptionPickerView chooses the card selector, and read in submitForm for the
    // card's last digits. clearData resets it so a picker from an earlier form is never read.
    private var cardPickerGlue: FormManager.OptionPickerViewGlue? = null

    // Limits are mapped through LimitDTO.map only when the state has them; otherwise null is
    // passed. A FeeValueProvider is created only when feeItems is non-null. The repository and
    // data source are cast to IDepositHandle and ICustomerSupportHandle, so they must implement
    // those interfaces or the cast throws ClassCastException.
    override fun buildFormManager(
        formWidget: IFormWidget,
        state: WithdrawalFormVO
    ): FormManager = FormManager.Builder()
        .form(state.dto)
        .limits(state.limits?.let { FacilityDTO.Limits(LimitDTO.map(it)) })
        .glue(WithdrawalGlue(formWidget, state.dto.infoMessage))
        .source(FormSource.TICKET)
        .webViewType(state.webViewType)
        .depositHandle(withdrawalRepository as IDepositHandle)
        .customerSupportHandle(customerSupportFormDataSource as ICustomerSupportHandle)
        .generalSubmitCallback(WithdrawalGeneralSubmitCallback(formWidget, activity))
        .ticketSubmitCallback(WithdrawalTicketSubmitCallback())
        .stringComposer(StringComposerImpl(activity))
        .lifecycle(lifecycle)
        .feeValueProvider(feeItems?.let { FeeValueProvider(it, currencyFormatter) })
        .favouriteSums(favouriteSums)
        .favouriteSumsSettingsClickListener(favouriteSumsSettingsClickListener)
        .isDeposit(false)
        .extraInfoFilePickerCallback(extraInfoFilePickerCallback)
        .getFilesContract(getFilesContract)
        .build()

    override fun populate(
        formWidget: IFormWidget,
        state: WithdrawalFormVO
    ) {
        // The base population runs first; the amount binding below then works on depositWidgets as
        // it stands.
        super.populate(formWidget, state)

        // Only the first deposit widget is bound. Its text comes from the stored amount via
        // toPlainString, so 1.5E+3 shows as 1500. A null amount sets null text.
        depositWidgets.firstOrNull()?.let { inputWidget ->
            inputWidget.setText(dataAccumulator.amount?.value?.toPlainString())
            // Every change is written back at once, so the accumulator holds the latest typed
            // amount even if submit is never reached.
            inputWidget.addOnAmountChangedListener { amount ->
                dataAccumulator.amount = amount
            }
        }
    }

    override fun clearData(formWidget: IFormWidget) {
        super.clearData(formWidget)

        // The held card picker belongs to the form being cleared, so it is dropped with it.
        cardPickerGlue = null
    }

    override fun submitForm() {
        // The amount is stored even when null. The "withdraw" click-stream event is sent only for
        // a non-null amount, with the sum converted to Double.
        depositWidgets.firstOrNull()?.let { inputWidget ->
            val amount = inputWidget.getAmount()
            dataAccumulator.amount = amount
            amount?.let { amount ->
                analyticsController.sendClickStreamEvent(
                    "withdraw",
                    mapOf("sum" to amount.value.toDouble())
                )
            }
        }

        // Texts of four characters or fewer are skipped. For a text such as "Card 1234",
        // takeLast(4) gives "1234". With no card picker, targetDisplayId keeps whatever value it
        // had before.
        cardPickerGlue?.selectedOption?.takeIf { it.text.length > 4 }?.let { selectedOption ->
            val rawDigits = selectedOption.text.takeLast(4)
            dataAccumulator.targetDisplayId =
                IStringVO.Resource(string.withdrawal_card_last_numbers, rawDigits)
        }

        // Runs last, so the accumulator already holds the amount and card digits when the base
        // submission proceeds.
        super.submitForm()
    }

    // Form glue that picks the submit label, opens bank search and replaces card option pickers.
    private inner class WithdrawalGlue(
        formWidget: IFormWidget,
        infoMessage: String?
    ) : Glue(formWidget, infoMessage) {

        /**
         * This is a getter, so the feature flag is checked each time the label is read, not once.
         */
        override val paymentWidgetSubmitLabelText: IStringVO get() = if (appFeatures.useBettingTermsV2) {
            IStringVO.Resource(string.payments_withdrawal_action_get_2)
        } else {
            IStringVO.Resource(string.payments_withdrawal_action_get)
        }

        /**
         * Both bankView.meta!! reads throw if the bank field has no meta. The child data field
         * comes from dataTemplateValue and has no default. The current texts of both fields are
         * passed as old items.
         */
        override fun onSearchClicked(
            glue: FormManager.SearchViewGlue,
            bankView: FormSearchView,
            bankOfficesView: FormSearchView?
        ) {
            // bankOfficesView is null when the form has no offices field; the office values are then
            // null or the default. When the fields give no dataField or dataComment, "id" and "name"
            // are used.
            router.openScreen(
                BankSearchPayload(
                    parentFieldTitle = bankView.meta!!.field.caption,
                    childFieldTitle = bankOfficesView?.meta?.field?.caption,

                    parentFieldDataField = bankView.meta!!.field.dataField ?: "id",
                    childFieldDataField = bankOfficesView?.meta?.field?.dataTemplateValue,

                    parentFieldDisplayField = bankView.meta!!.field.dataComment ?: "name",
                    childFieldDisplayField = bankOfficesView?.meta?.field?.dataComment ?: "name",

                    parentOldItem = bankView.editText?.text?.toString(),
                    childOldItem = bankOfficesView?.editText?.text?.toString()
                )
            )
        }

        // Options carrying bank or issuer attributes are saved cards and get the card selector.
        override fun bindOptionPickerView(
            viewMeta: ViewMeta?,
            options: List<Field.Value>?,
            notifier: OptionSelectedNotifier?,
            isMarginTopNeeded: Boolean
        ): FormManager.OptionPickerViewGlue =
            if (viewMeta?.field?.values?.any { value ->
                    value.attributes.containsKey("bank_name")
                            || value.attributes.containsKey("issuer")
                            || value.attributes.containsKey("human_readable_name")
                } == true) {
                // any{...} == true can only hold when viewMeta is non-null, so this !! cannot
                // throw. The widget is kept in cardPickerGlue for submitForm.
                bindCardSelector(viewMeta!!, options, notifier).also {
                    cardPickerGlue = it
                }
            } else {
                // cardPickerGlue is not cleared here, so a card picker bound earlier in the same
                // form stays held.
                super.bindOptionPickerView(viewMeta, options, notifier, isMarginTopNeeded)
            }

        /**
         * Builds the card selector. The preselected option is the first one marked isSelected,
         * falling back to the first option. Nothing is preselected when options is null or empty.
         */
        private fun bindCardSelector(
            viewMeta: ViewMeta,
            options: List<Field.Value>?,
            notifier: OptionSelectedNotifier?
        ) = CardSelectorWidget(activity).apply {
            // Edit, delete and navigation actions are delegated to the controller's callbacks and
            // router.
            setDeleteCardCallback(this@WithdrawalFormController.deleteCardCallback)
            setEditCallback(this@WithdrawalFormController.editCardCallback)
            setGoToScreenCallback { payload -> this@WithdrawalFormController.router.openScreen(payload) }
            setMeta(viewMeta, appFeatures, imageUrlFormatter)
            setNotifier(notifier)
            (options?.firstOrNull { it.isSelected } ?: options?.getOrNull(0))
                ?.let { setSelectedOption(it) }

            addToFormContainer(0, 0, 0, 0, 0)
            // Registering the validation item makes form validation include the card selector.
            validationItems.add(this.validationItem)
        }

    }

    // Turns general submit results into a success notification or a success or error dialog.
    private inner class WithdrawalGeneralSubmitCallback(
        formWidget: IFormWidget,
        context: Context
    ) : GeneralSubmitCallback(formWidget, context) {

        /**
         * With nothing to show, success is a plain notification without a ticket id.
         */
        override fun onSuccess() {
            showNotification(PaymentNotification.WithdrawSuccess(ticketId = null))
        }

        override fun onSuccess(
            topNotices: List<String>,
            fields: List<Field>?,
            bottomNotices: List<String>
        ) {
            // This is true only if top notices are empty, fields are null or empty, and bottom
            // notices are empty. For example, ([], null, []) gives a notification, while
            // (["Done"], null, []) gives the dialog.
            val isAllEmpty = if (topNotices.isEmpty()) {
                fields.isNullOrEmpty() && bottomNotices.isEmpty()
            } else false

            if (isAllEmpty) {
                showNotification(PaymentNotification.WithdrawSuccess(ticketId = null))
            } else {
                // Success dialogs use TERMINATE_PAYMENT, unlike the failure dialogs below, which
                // use DISMISS_DIALOG. Closing the dialog calls goBack.
                showDialog(
                    dialogCreator = PaymentDialogHelper.dialogContentCreator(
                        state = PaymentDialogHelper.State.Success(
                            topText = if (topNotices.isNotEmpty()) {
                                // Each notice is stripped of "<br/>", blank ones are dropped, and
                                // the rest are joined with "<br/>". For example, ["A<br/>",
                                // "<br/>", "B"] becomes "A<br/>B". If every notice is blank, the
                                // text is "" rather than null.
                                topNotices.map { it.replace("<br/>", "") }
                                    .filter { it.isNotBlank() }
                                    .joinToString(separator = "<br/>")
                            } else null,
                            fields = fields,
                            bottomText = if (bottomNotices.isNotEmpty()) {
                                bottomNotices.map { it.replace("<br/>", "") }
                                    .filter { it.isNotBlank() }
                                    .joinToString(separator = "<br/>")
                            } else null,
                            title = IStringVO.Resource(string.withdrawal_success_confirm_btn)
                        ),
                        router = router,
                        doOnDialogClosed = { goBack() }
                    ),
                    dismissAction = PaymentDialogDismissActionType.TERMINATE_PAYMENT
                )
            }
        }

        /**
         * Without an exception there is no detail, so the generic unknown-error title is used.
         */
        override fun onFailure() {
            showDialog(
                dialogCreator = PaymentDialogHelper.dialogContentCreator(
                    state = PaymentDialogHelper.State.Error(
                        errorText = null,
                        title = IStringVO.Resource(resId = string.err_unknown),
                        buttonText = IStringVO.Resource(resId = string.withdrawal_failure_confirm_btn)
                    ),
                    router = router,
                    doOnDialogClosed = { goBack() }
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
            )
        }

        override fun onFailure(exception: Throwable) {
            // The error is logged before the dialog, whose title is ErrorData's UI description of
            // the exception.
            Timber.e(exception)
            showDialog(
                dialogCreator = PaymentDialogHelper.dialogContentCreator(
                    state = PaymentDialogHelper.State.Error(
                        errorText = null,
                        title = IStringVO.Plain(
                            ErrorData.fromException(exception).getUiDescription(
                                context
                            )
                        ),
                        buttonText = IStringVO.Resource(resId = string.withdrawal_failure_confirm_btn)
                    ),
                    router = router,
                    doOnDialogClosed = { goBack() }
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
            )
        }
    }

    // Turns ticket submission outcomes into a notification or dialogs.
    private inner class WithdrawalTicketSubmitCallback : FormManager.TicketSubmitCallback {

        override fun onTicketCreated(ticketId: Long) {
            // The ticket id is stored before the notification, so it is in the accumulator when
            // the success is shown.
            dataAccumulator.ticketId = ticketId
            showNotification(PaymentNotification.WithdrawSuccess(ticketId = ticketId))
        }

        override fun onActiveTicketExists(ticketId: Long, activeTicketId: Long) {
            // The title is formatted with activeTicketId, the ticket that already exists.
            showDialog(
                dialogCreator = PaymentDialogHelper.dialogContentCreator(
                    state = PaymentDialogHelper.State.Error(
                        errorText = null,
                        title = IStringVO.Resource(
                            string.tickets_already_exists_with_same_subject,
                            activeTicketId
                        ),
                        buttonText = IStringVO.Resource(string.withdrawal_failure_confirm_btn)
                    ),
                    router = router,
                    doOnDialogClosed = { goBack() }
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
            )
        }

        override fun onUnknownError(response: TicketSubmitFormResponse) {
            // The server's errorMessage is preferred, with the generic unknown-error string used
            // when it is null.
            showDialog(
                dialogCreator = PaymentDialogHelper.dialogContentCreator(
                    state = PaymentDialogHelper.State.Error(
                        errorText = null,
                        title = response.errorMessage?.let { IStringVO.Plain(it) }
                            ?: IStringVO.Resource(resId = string.err_unknown),
                        buttonText = IStringVO.Resource(resId = string.withdrawal_failure_confirm_btn)
                    ),
                    router = router,
                    doOnDialogClosed = { goBack() }
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
            )
        }

        /**
         * The dialog has only a retry dismiss button and no goBack, so the user stays on the form
         * to enter the code again.
         */
        override fun onCodeError(response: TicketSubmitFormResponse) {
            val baseErrorMessage: IStringVO =
                response.errorMessage?.let { IStringVO.Plain(value = it) }
                    ?: IStringVO.Resource(resId = string.general_error)

            // This is null when the response has no attempt count. In that case the dialog shows
            // only the base message.
            val attemptsLeftMessage: IStringVO? =
                response.attempts?.let {
                    IStringVO.Resource(string.withdrawal_wrong_code_attempts_left, it)
                }

            showDialog(
                SimpleMessageContentCreator(
                    message = attemptsLeftMessage?.let { attemptsLeft ->
                        IStringVO.Callback { context ->
                            "${baseErrorMessage.get(context)}\n${attemptsLeft.get(context)}"
                        }
                    } ?: baseErrorMessage,
                    config = DialogContentConfig.Builder().apply {
                        title = IStringVO.Resource(resId = string.err)
                        addSimpleDismissButton(
                            IStringVO.Resource(resId = string.action_retry)
                        )
                    }.build()
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
            )
        }

        override fun onOutOfAttemptsError(response: TicketSubmitFormResponse) {
            // With no attempts left, the dialog cannot be cancelled. Both its dismissal and its
            // start-again button call goBack.
            showDialog(
                SimpleMessageContentCreator(
                    message = response.errorMessage?.let { IStringVO.Plain(value = it) }
                        ?: IStringVO.Resource(resId = string.err),
                    config = DialogContentConfig.Builder().apply {
                        doOnDismiss = { goBack() }
                        title = IStringVO.Resource(resId = string.err)
                        addPrimaryButton(
                            IStringVO.Resource(resId = string.payment_facilities_start_again),
                            onClick = { goBack() }
                        )
                    }.build()
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG,
                isCancelable = false
            )
        }
    }

}
