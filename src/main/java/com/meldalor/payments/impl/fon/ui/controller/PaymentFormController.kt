/*
 * Builds a payment form inside an IFormWidget and keeps its submit controls in step with field
 * validity. populate clears the previous form's views and lists, then asks the subclass for a
 * FormManager. The inner Glue receives that manager's bind callbacks, creates each widget through
 * formViewFactory, adds it to the container and records its validation stream, action view or
 * money widget in the shared lists. When binding completes, Glue fires rxFormPopulatedSignal, and
 * the pipeline from subscribeToItemsChanges re-reads validationItems and enables or disables
 * submission. Submits, dialogs, notifications and redirects leave through uiEventCallback, and
 * GeneralSubmitCallback turns FormManager results into those events.
 */
package com.meldalor.payments.impl.fon.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.pickFile
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.rxSystemClock
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker.OptionPickerTextInputLayout
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.ActionInfo
import com.meldalor.form.impl.fon.sdklegacy.AmountLimitsNotifier
import com.meldalor.form.impl.fon.sdklegacy.FileUploader
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.IFilePickCallback
import com.meldalor.form.impl.fon.sdklegacy.OptionSelectedNotifier
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.ValidationInfo
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.BonusSumVO
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.form.impl.fon.sdklegacy.model.InstructionDto
import com.meldalor.form.impl.fon.ui.widget.FormActionView
import com.meldalor.form.impl.fon.ui.widget.FormEditableTextInput
import com.meldalor.form.impl.fon.ui.widget.FormFileUploadView
import com.meldalor.form.impl.fon.ui.widget.FormSearchView
import com.meldalor.form.impl.fon.ui.widget.FormViewFactory
import com.meldalor.form.impl.fon.ui.widget.provider.IFeeValueProvider
import com.meldalor.payments.api.ui.data.FieldSetValidation
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.routing.PaymentDialogDismissActionType
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.event.FormEvent
import com.meldalor.payments.impl.fon.ui.widget.CodeConfirmationWidget
import com.meldalor.payments.impl.fon.ui.widget.DepositMonetaryInputWidget
import com.meldalor.payments.impl.fon.ui.widget.PaymentInfoMessage
import com.meldalor.payments.impl.fon.ui.widget.TimeRestrictionVO
import com.meldalor.payments.impl.fon.ui.widget.TimeRestrictionWidget
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.addTo
import java.io.Serializable

/**
 * S is the screen state that populate hands to buildFormManager; the activity serves as the
 * Context for every created widget and for dp conversion.
 */
abstract class PaymentFormController<S>(
    protected val activity: AppCompatActivity,
    private val uiEventCallback: (PaymentFormControllerUIEvent) -> Unit,
    protected val schedulerProvider: ISchedulerProvider,
    protected val currencyFormatter: ICurrencyFormatter,
    protected val currencyFactory: ICurrencyFactory,
    protected val clock: IClock,
    protected val appMetaInfo: IAppMetaInfo,
    protected val themeManager: IThemeManager,
    private val showErrorCallback: ((problem: ProblemStateVO) -> Unit)?
) : IFormController<S> {

    protected val formViewFactory = FormViewFactory(activity, currencyFactory, appMetaInfo)

    /**
     * Stays null until the first populate, so a submitForm before that only sends the SubmitForm
     * event.
     */
    private var formManager: FormManager? = null

    /**
     * Set when a field named TRANSITBANKACCOUNT is bound; it starts hidden and selectBank shows it
     * only for bank id 7.
     */
    private var transitBankAccountEdt: FormEditableTextInput? = null

    /**
     * Holds the search view whose field has dataSuggest "banks"; search clicks do nothing while it
     * is null.
     */
    private var bankWidget: FormSearchView? = null

    /**
     * Holds the search view whose field has dataSuggest "offices"; it stays hidden until
     * selectBank runs.
     */
    private var bankOfficesWidget: FormSearchView? = null

    /**
     * Money input widgets bound in the current form; when any exist they carry the submit action
     * instead of a standalone button.
     */
    var depositWidgets = mutableListOf<DepositMonetaryInputWidget>()

    /**
     * A PublishRelay keeps no value, so a signal sent before subscribeToItemsChanges subscribes is
     * lost; startWith in that method covers this case.
     */
    private val rxFormPopulatedSignal: Relay<Unit> = PublishRelay.create()

    /**
     * Filled by the Glue binders and emptied by clearData; the validity pipeline combines whatever
     * this list holds when it is signalled.
     */
    protected val validationItems: MutableList<Observable<FieldValidationItemDTO>> = mutableListOf()

    /**
     * Views from bindAction whose availability the periodic timer refreshes.
     */
    protected val actionItems: MutableList<FormActionView> = mutableListOf()

    override fun populate(formWidget: IFormWidget, state: S) {
        // Clearing first stops the old form's views and streams from mixing into the new form's
        // validity check.
        clearData(formWidget)

        formManager = buildFormManager(formWidget, state).also {
            // initSubmitButton reads depositWidgets, so its choice reflects the money widgets
            // bound by the time buildFormManager returns.
            initSubmitButton(it, formWidget)
        }
    }

    override fun subscribeToItemsChanges(formWidget: IFormWidget, disposables: CompositeDisposable) {
        rxFormPopulatedSignal
            .startWith(Unit)
            .switchMap {
                when {
                    // combineLatest over no sources emits nothing, so an explicit valid summary
                    // keeps submit enabled on forms with no validated fields.
                    validationItems.isEmpty() -> Observable.just(ValidationSummary(true))
                    else -> Observable
                        .combineLatest(validationItems) {
                            // The combiner receives an Object array, so each element is cast back
                            // to FieldValidationItemDTO.
                            ValidationSummary(it.all { item -> (item as FieldValidationItemDTO).isValid })
                        }
                        .distinctUntilChanged()
                }
            }
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe { onInputDataChanged(formWidget, it) }
            .addTo(disposables)

        // The timer starts only if actions were already bound when this runs, then calls
        // resetAvailability on every action every 200 ms on the UI scheduler.
        if (actionItems.isNotEmpty()) {
            rxSystemClock(TIMER_INTERVAL_MILLI)
                .subscribeOn(schedulerProvider.computationScheduler)
                .observeOn(schedulerProvider.uiScheduler)
                .subscribe { actionItems.forEach { item -> item.resetAvailability() } }
                .addTo(disposables)
        }
    }

    /**
     * Any bank other than id 7 hides the transit account field, and the office view is shown after
     * every selection, even a selection without offices.
     */
    override fun selectBank(selection: BankSelectionDTO) {
        bankWidget?.setSelectedData(selection.bank)

        if (selection.bank.id == BANK_ID_WITH_TRANSIT_BANK_ACCOUNT_FIELD) {
            transitBankAccountEdt?.isVisible = true
        } else {
            transitBankAccountEdt?.isGone = true
        }

        bankOfficesWidget?.setSelectedData(selection.office)

        bankOfficesWidget?.isVisible = true
    }

    /**
     * Subclasses build the manager from the state; the form's views come from the Glue callbacks
     * it triggers.
     */
    protected abstract fun buildFormManager(formWidget: IFormWidget, state: S): FormManager

    /**
     * The SubmitForm event goes out before submission; the manager receives the current theme id
     * under the key "theme".
     */
    protected open fun submitForm() {
        uiEventCallback(PaymentFormControllerUIEvent.SubmitForm)
        formManager?.submit(mapOf("theme" to themeManager.themeId))
    }

    protected fun showDialog(
        dialogCreator: IDialogContentCreator<*>,
        dismissAction: PaymentDialogDismissActionType,
        isCancelable: Boolean = true,
    ) {
        uiEventCallback(PaymentFormControllerUIEvent.ShowDialog(dialogCreator, dismissAction, isCancelable))
    }

    protected fun dismissDialog() {
        uiEventCallback(PaymentFormControllerUIEvent.DismissDialog)
    }

    /**
     * Subclasses may extend this reset; it empties the container and the three lists but leaves
     * the bank and transit view references in place.
     */
    protected open fun clearData(formWidget: IFormWidget) {
        formWidget.clearFormContainer()
        validationItems.clear()
        actionItems.clear()
        depositWidgets.clear()
    }

    protected fun showNotification(message: PaymentNotification) {
        uiEventCallback(PaymentFormControllerUIEvent.SendNotification(message))
    }

    /**
     * One validity flag drives both the form-level submit control and the submit control of each
     * money widget.
     */
    private fun onInputDataChanged(formWidget: IFormWidget, summary: ValidationSummary) {
        val allFieldsValid = summary.allFieldsValid
        formWidget.disallowSubmit(!allFieldsValid)
        depositWidgets.forEach { it.disallowSubmit(!allFieldsValid) }
    }

    /**
     * Without money widgets, a "proceed" button with a 16 dp margin is added only when the manager
     * reports the form as submittable. With money widgets, no separate button is added and each
     * widget submits instead.
     */
    private fun initSubmitButton(formManager: FormManager, formWidget: IFormWidget) {
        if (depositWidgets.isEmpty()) {
            if (formManager.isSubmittable) {
                formWidget.addSubmitButtonToViewContainer(
                    IStringVO.Resource(R.string.general_proceed),
                    { submitForm() },
                    activity.dip(16)
                )
            }
        } else {
            depositWidgets.forEach {
                it.setOnSubmitListener({ submitForm() })
            }
        }
    }

    private fun adjustMargins(formWidget: IFormWidget) {
        formWidget.adjustMargins()
    }

    /**
     * Wraps a single event so it can be passed where a list of events is expected.
     */
    protected fun FormEvent.asList() = listOf(this)

    /**
     * Every binder follows the same order: create the view through the factory, register its
     * validation stream where it has one, then append it to the form container. Subclasses supply
     * the search-click behaviour and the money widget's button label.
     */
    protected abstract inner class Glue(
        protected val formWidget: IFormWidget,
        protected val infoMessage: String?,
    ) : FormManager.FormGlue {

        override fun onFormBegin() {
            // A non-null infoMessage becomes a full-width banner at the top of the form with a 2
            // dp bottom margin.
            infoMessage?.let {
                PaymentInfoMessage(activity).apply {
                    infoMessage = it
                }.addToFormContainer(marginStartDp = 0, marginEndDp = 0, marginBottomDp = 2)
            }
        }

        override fun bindStaticTextHeaderView(viewMeta: ViewMeta?): FormManager.StaticTextViewGlue {
            return formViewFactory
                .createStaticHeaderTextView(viewMeta)
                .also { validationItems += it.validationItemsStream }
                .also { it.addToFormContainer() }
        }

        override fun bindStaticTextView(viewMeta: ViewMeta?): FormManager.StaticTextViewGlue {
            return formViewFactory
                .createStaticTextView(viewMeta)
                .also { validationItems += it.validationItemsStream }
                .also { it.addToFormContainer() }
        }

        override fun bindTimeRestrictionInfo(
            remainText: String, remainTime: Long, remainReasonText: String
        ): FormManager.TimeRestrictionViewGlue {
            // Only reorders the arguments into the shape the private helper expects.
            return bindTimeRestrictionWidget(
                remainTime, remainText, remainReasonText
            )
        }

        // A field named "code" gets a CodeConfirmationWidget instead of the generic input. The !!
        // holds because that branch needs viewMeta?.field?.name to be non-null. Other inputs get a
        // 12 dp top margin when isMarginTopNeeded is set.
        override fun bindEditableTextInputView(viewMeta: ViewMeta?, isMarginTopNeeded: Boolean): FormManager.EditableTextInputViewGlue = when (viewMeta?.field?.name) {
            "code" -> bindCodeConfirmationWidget(viewMeta!!)
            else -> formViewFactory.createEditableTextInputView(viewMeta)
                .also { validationItems += it.validationItemsStream }
                .also { it.addToFormContainer(marginTopDp = if (isMarginTopNeeded) 12 else 0) }
                .also {
                    // The transit field starts hidden; only selectBank makes it visible.
                    if (viewMeta?.field?.name == TRANSIT_BANK_ACCOUNT_FIELD_NAME) {
                        transitBankAccountEdt = it
                        transitBankAccountEdt?.isGone = true
                    }
                }
        }

        override fun bindNonEditableTextInputView(viewMeta: ViewMeta?, isMarginTopNeeded: Boolean): FormManager.NonEditableTextInputViewGlue {
            return formViewFactory.createNonEditableTextInputView(viewMeta)
                .also { validationItems += it.validationItemsStream }
                .also { it.addToFormContainer(marginTopDp = if (isMarginTopNeeded) 12 else 0) }
                .also {
                    if (viewMeta?.field?.name == TRANSIT_BANK_ACCOUNT_FIELD_NAME) {
                        // This cast requires the factory to return a FormEditableTextInput for the
                        // transit field; any other type throws ClassCastException.
                        transitBankAccountEdt = it as FormEditableTextInput
                        transitBankAccountEdt?.isGone = true
                    }
                }
        }

        override fun bindReadOnlyTextInputView(viewMeta: ViewMeta?, isMarginTopNeeded: Boolean): FormManager.ReadOnlyTextInputViewGlue {
            return formViewFactory.createReadOnlyTextInputView(viewMeta)
                .also { validationItems += it.validationItemsStream }
                .also { it.addToFormContainer(marginTopDp = if (isMarginTopNeeded) 12 else 0) }
                .also {
                    if (viewMeta?.field?.name == TRANSIT_BANK_ACCOUNT_FIELD_NAME) {
                        transitBankAccountEdt = it as FormEditableTextInput
                        transitBankAccountEdt?.isGone = true
                    }
                }
        }

        private fun bindCodeConfirmationWidget(viewMeta: ViewMeta): FormManager.EditableTextInputViewGlue {
            // Unlike the factory views, this widget exposes a single validationItem, which joins
            // the same combined validity check.
            return CodeConfirmationWidget(activity)
                .also { it.meta = viewMeta }
                .also { validationItems += it.validationItem }
                .also { it.addToFormContainer() }
        }

        private fun bindTimeRestrictionWidget(
            remainTime: Long,
            remainText: String,
            remainReasonText: String
        ): FormManager.TimeRestrictionViewGlue {
            // Reports the restriction reason through the error callback
            val callback: () -> Unit = {
                showErrorCallback?.invoke(ProblemStateVO(remainReasonText))
            }
            // The widget calls the callback above through its listener. When showErrorCallback is
            // null, the restriction is shown but nothing is reported.
            return TimeRestrictionWidget(activity)
                .also {
                    it.viewObject = TimeRestrictionVO(
                        remainSeconds = remainTime * 1000,
                        remainText = remainText,
                        listener = callback
                    )
                }
                .also { validationItems += it.validationItem }
                .also { it.addToFormContainer() }
        }

        override fun bindEditableMaskedTextInputView(viewMeta: ViewMeta?): FormManager.EditableMaskedTextInputViewGlue {
            // Masked inputs reuse the plain editable factory method, so they validate like
            // ordinary editable fields.
            return formViewFactory.createEditableTextInputView(viewMeta)
                .also { validationItems += it.validationItemsStream }
                .also { it.addToFormContainer() }
        }

        override fun bindMoneyTextView(
            viewMeta: ViewMeta?,
            notifier: AmountLimitsNotifier?,
            feeValueProvider: IFeeValueProvider?,
            favoriteSums: FavoriteSumsVO?,
            bonusSumVO: BonusSumVO?,
            favoriteSumsSettingsClickListener: Action,
            moneyButtonClickListener: Action?,
            isDeposit: Boolean
        ): FormManager.MoneyTextViewGlue {

            // The widget is configured before it is added, full width without side margins. Adding
            // it to depositWidgets makes it the submit control and ties it to the validity flag in
            // onInputDataChanged.
            return DepositMonetaryInputWidget(activity, isDeposit = isDeposit).apply {
                setDescriptionClickListener { moneyButtonClickListener?.run() }
                setCurrencyFactory(this@PaymentFormController.currencyFactory)
                setCurrencyFormatter(this@PaymentFormController.currencyFormatter)
                // The label comes from the subclass through paymentWidgetSubmitLabelText.
                setButtonText(paymentWidgetSubmitLabelText)
                setViewMeta(viewMeta)
                setNotifier(notifier)
                setBonusSum(bonusSumVO)
                setFavoriteSums(favoriteSums, favoriteSumsSettingsClickListener)
                // With no fee provider, the widget keeps its own default fee handling.
                feeValueProvider?.let {
                    setFeeValueProvider(it)
                }
            }
                .also { it.addToFormContainer(marginStartDp = 0, marginEndDp = 0) }
                .also { depositWidgets.add(it) }
                .also { validationItems += it.validationItemsStream }
        }

        override fun bindStaticInfo(alerts: List<String>, notices: List<String>, messages: List<String>) {
            // The factory may return null, and then nothing is added; links inside the view are
            // sent out as InfoPage redirects.
            formViewFactory.createStaticInfoView(alerts, notices, messages) { url ->
                uiEventCallback(PaymentFormControllerUIEvent.WebRedirect.InfoPage(url))
            }?.addToFormContainer()
        }

        override fun bindFormInstruction(instruction: InstructionDto?) {
            // A null instruction adds nothing to the form.
            if (instruction != null) {
                val formInstructionView = formViewFactory.createFormInstruction(instruction) { url ->
                    uiEventCallback(PaymentFormControllerUIEvent.WebRedirect.InfoPage(url))
                }
                formInstructionView.addToFormContainer()
            }
        }

        // Labels carry no validation, so they only take up a place in the container.
        override fun bindFieldInlineLabel(viewMeta: ViewMeta?): FormManager.ViewGlue = formViewFactory
            .createInlineLabel(viewMeta)
            .also { it.addToFormContainer() }

        override fun bindFieldLabel(viewMeta: ViewMeta?): FormManager.ViewGlue = formViewFactory
            .createLabel(viewMeta)
            .also { it.addToFormContainer() }

        // Keeps only the notifier of the most recently bound option picker; onBindingComplete
        // notifies it once, so earlier pickers get no initial notification.
        private var TMPNOTIFIER: OptionSelectedNotifier? = null
        override fun bindOptionPickerView(
            viewMeta: ViewMeta?,
            options: List<Field.Value>?,
            notifier: OptionSelectedNotifier?,
            isMarginTopNeeded: Boolean
        ): FormManager.OptionPickerViewGlue {
            val optionPicker = formViewFactory
                .createOptionPicker(viewMeta, notifier)
                .also { validationItems += it.validationItemsStream }

            // Preselection takes the first option flagged isSelected, or else the first option.
            // For example, [A, B(selected), C] selects B and [A, B] selects A, while null or empty
            // lists select nothing.
            val optionToSelect = options?.firstOrNull { it.isSelected } ?: options?.getOrNull(0)
            optionToSelect?.let {
                (optionPicker as OptionPickerTextInputLayout<Field.Value>).selectOption(it)
            }
            TMPNOTIFIER = notifier

            optionPicker.addToFormContainer(marginTopDp = if (isMarginTopNeeded) 12 else 0)
            return optionPicker
        }

        override fun bindSearchView(viewMeta: ViewMeta): FormManager.SearchViewGlue = formViewFactory
            .createSearchView(viewMeta)
            .also { validationItems += it.validationItemsStream }
            .also {
                // A field with any other dataSuggest value is bound as a plain search view and is
                // not tracked.
                when (viewMeta.field.dataSuggest) {
                    "banks" -> bankWidget = it
                    "offices" -> {
                        bankOfficesWidget = it
                        it.isGone = true
                    }
                }
            }
            .also { searchView ->
                if (!viewMeta.field.isReadOnly) {
                    searchView.setOnClickListener {
                        bankWidget?.let { bankView ->
                            onSearchClicked(searchView, bankView, bankOfficesWidget)
                        }
                    }
                }
            }
            .also { it.addToFormContainer() }

        // The subclass decides what a search click does; bankOfficesView is null when the form has
        // no offices field.
        abstract fun onSearchClicked(
            glue: FormManager.SearchViewGlue,
            bankView: FormSearchView,
            bankOfficesView: FormSearchView?
        )

        override fun bindDatePickerView(viewMeta: ViewMeta?): FormManager.DatePickerGlue = formViewFactory
            .createDateTimePicker(viewMeta, clock)
            .also { validationItems += it.validationItemsStream }
            .also { it.addToFormContainer() }

        override fun bindAction(viewMeta: ViewMeta?, actionInfo: ActionInfo?): FormManager.ActionGlue {
            // Only these actions join actionItems and get timed availability refreshes; custom
            // actions from bindCustomAction are added to the form without that.
            return formViewFactory
                .createAction(viewMeta, actionInfo)
                .also { actionItems += it }
                .also { it.addToFormContainer() }
        }

        override fun bindCustomAction(
            textRes: Int,
            iconRes: Int?,
            actionInfo: ActionInfo?
        ): FormManager.ActionGlue {
            return formViewFactory
                .createCustomAction(textRes, iconRes, actionInfo)
                .also { it.addToFormContainer() }
        }

        override fun bindQrhash(viewMeta: ViewMeta?): FormManager.ViewGlue = formViewFactory
            .createQr(viewMeta)
            .also { it.addToFormContainer() }

        override fun bindFieldInstruction(viewMeta: ViewMeta?): FormManager.ViewGlue = formViewFactory
            .createInstruction(viewMeta) { url ->
                uiEventCallback(PaymentFormControllerUIEvent.WebRedirect.InfoPage(url))
            }
            .also { it.addToFormContainer() }

        override fun bindSwitchView(viewMeta: ViewMeta?): FormManager.SwitchViewGlue {
            return formViewFactory.createSwitch(viewMeta)
                .also { validationItems += it.validationItemsStream }
                .also { it.addToFormContainer() }
        }

        override fun bindFileUpload(
            viewMeta: ViewMeta?,
            uploader: FileUploader,
            extraFilePickerInfoCallback: IFilePickCallback,
            getFilesContract: ActivityResultLauncher<Intent>
        ): FormManager.FileUploadGlue {
            // viewMeta.maxLength is used as the maximum file size in bytes. regex is split on ";",
            // so "pdf;jpg" gives ["pdf", "jpg"] and a null regex allows an empty list.
            val callback = FileUploadCallback(
                viewMeta?.maxLength?.toLong(),
                viewMeta?.regex?.split(";", ignoreCase = true) ?: emptyList(),
                extraFilePickerInfoCallback,
                getFilesContract
            )
            return formViewFactory.createFileUploadView(viewMeta, uploader, callback)
                .also { it.addToFormContainer() }
        }

        override fun onBindingBegin() {}
        override fun onFormComplete() {}
        // Signalling first makes the validity pipeline combine the newly bound streams; margins
        // are adjusted after all views are in place, and then the remembered picker reports its
        // preselected option.
        override fun onBindingComplete() {
            rxFormPopulatedSignal.accept(Unit)
            adjustMargins(formWidget)
            TMPNOTIFIER?.notifySelectedOptionChanged()
        }

        override fun takeScreenshot(): Bitmap {
            return formWidget.takeScreenshot()
        }

        abstract val paymentWidgetSubmitLabelText: IStringVO

        // Each view gets full width and wrapped height, with dp margins converted to pixels
        // through dip. The defaults give 16 dp side margins and none above or below, and index
        // defaults to -1.
        protected fun View.addToFormContainer(
            marginStartDp: Int = 16,
            marginEndDp: Int = 16,
            marginTopDp: Int = 0,
            marginBottomDp: Int = 0,
            index: Int = -1
        ) {
            formWidget.addViewToFormContainer(
                view = this,
                index = index,
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = context.dip(marginStartDp)
                    marginEnd = context.dip(marginEndDp)
                    topMargin = context.dip(marginTopDp)
                    bottomMargin = context.dip(marginBottomDp)
                }
            )
        }
    }

    /**
     * Bridges an upload view to the system file picker, holding the size limit and the allowed
     * extensions for that upload field.
     */
    private inner class FileUploadCallback(
        private val maxFileSizeBytes: Long?,
        private val allowedFileExtensions: List<String>,
        private val extraFilePickerInfoCallback: IFilePickCallback,
        private val getFilesContract: ActivityResultLauncher<Intent>
    ) : FormFileUploadView.Callback {

        private var disposable: Disposable? = null

        /**
         * The uploader and its limits go to extraFilePickerInfoCallback before the picker opens.
         * Any earlier pick subscription is disposed, so only one pick is pending per upload field.
         */
        override fun showPicker(formUploadView: FormFileUploadView, uploader: FileUploader) {
            extraFilePickerInfoCallback.pickFile(uploader, maxFileSizeBytes, allowedFileExtensions)
            disposable?.dispose()
            disposable = activity.pickFile(getFilesContract, onNothingPicked = {}, onError = {})
        }
    }

    protected abstract inner class GeneralSubmitCallback(
        protected val formWidget: IFormWidget,
        protected val context: Context
    ) : FormManager.GeneralSubmitCallback {

        /**
         * Any open dialog is dismissed before the field errors are shown on the form.
         */
        override fun onValidationFailed(validationInfo: List<ValidationInfo>?) {
            dismissDialog()
            formWidget.onValidationFailed(FieldSetValidation.from(validationInfo))
        }

        override fun onFormRedirect(
            form: Form,
            facilityID: String?
        ) {
            uiEventCallback(PaymentFormControllerUIEvent.FormRedirect(
                form, facilityID
            ))
        }

        override fun onZalvovikScreenRedirect(facilityID: String?, rid: String, endpoint: Uri?, webViewType: String?) {
            // webViewType "external" or "safari" marks the redirect as external, while any other
            // value or null keeps it in-app; a null endpoint gives a null url.
            uiEventCallback(PaymentFormControllerUIEvent.ZalvovikRedirect(
                facilityID = facilityID,
                rid = rid,
                url = endpoint?.toString(),
                isExternal = webViewType == "external" || webViewType == "safari"
            ))
        }

        override fun onWebRedirect(facilityID: String?, endpoint: Uri, webViewType: String?, rid: String?) {
            // Uses the same external-view rule as the redirect above, but the endpoint here is
            // never null.
            uiEventCallback(PaymentFormControllerUIEvent.WebRedirect.FormPage(
                facilityID = facilityID,
                rid = rid,
                url = endpoint.toString(),
                isExternal = webViewType == "external" || webViewType == "safari"
            ))
        }
    }

    /**
     * The messages ignore the field and the current length; only the limit is formatted into the
     * string resource.
     */
    protected class StringComposerImpl(private val activity: Activity) : StringComposer {
        override fun errMandatoryField(field: Field): String {
            return activity.getString(R.string.warning_field_empty_mandatory)
        }

        override fun errValueTooLong(field: Field, currentLength: Int, maxLength: Int): String {
            return activity.getString(R.string.warning_field_over_max_length, maxLength)
        }

        override fun errValueTooShort(field: Field, currentLength: Int, minLength: Int): String {
            return activity.getString(R.string.warning_field_under_min_length, minLength)
        }
    }

    /**
     * Its data class equality is what lets distinctUntilChanged drop repeated summaries.
     */
    data class ValidationSummary(val allFieldsValid: Boolean) : Serializable

    companion object {
        /**
         * Period of the action availability refresh in subscribeToItemsChanges.
         */
        private const val TIMER_INTERVAL_MILLI: Long = 200
        private const val TRANSIT_BANK_ACCOUNT_FIELD_NAME = "TRANSITBANKACCOUNT"
        private const val BANK_ID_WITH_TRANSIT_BANK_ACCOUNT_FIELD = 7
    }
}
