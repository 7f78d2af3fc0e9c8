/*
 * Drives the deposit variant of a payment form by building a FormManager from a DepositFormVO with
 * deposit-specific glue and callbacks, then adding extras on top of the base
 * PaymentFormController. populate links amount widgets to the first-deposit promo widget and to
 * the optional data accumulator, and submitForm records analytics and accumulated data before
 * handing off to the base submit. As the form is built, DepositGlue supplies bank search, a card
 * selector and the promo widget; onFormBegin records a container position that onFormComplete
 * later uses to place the promo. Submit results go to the inner callback classes, which send
 * analytics events and show a notification or dialog, and ShareCallback shares a QR bitmap through
 * the system chooser.
 */
package com.meldalor.payments.impl.fon.ui.controller

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.solrerix.core.common.file.FileHelper
import com.solrerix.ui.core.common.ext.getUriCompat
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.FormSource
import com.meldalor.form.impl.fon.sdklegacy.IFilePickCallback
import com.meldalor.form.impl.fon.sdklegacy.OptionSelectedNotifier
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.DialogInfo
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.form.impl.fon.sdklegacy.response.DepositSubmitFormResponse
import com.meldalor.form.impl.fon.ui.widget.FormSearchView
import com.meldalor.navigation.api.IRouter
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.commons.domain.model.FeeItem
import com.meldalor.payments.commons.domain.model.FirstDepositPromo
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.payments.commons.ui.routing.PaymentDialogDismissActionType
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.callback.IFirstDepositPromoCallback
import com.meldalor.payments.impl.fon.ui.dialog.PaymentDialogHelper
import com.meldalor.payments.impl.fon.ui.widget.CardSelectorWidget
import com.meldalor.payments.impl.fon.ui.widget.FeeValueProvider
import com.meldalor.payments.impl.fon.ui.widget.FirstDepositPromoWidget
import io.reactivex.functions.Action
import timber.log.Timber

internal class DepositFormController(
    lifecycle: Lifecycle,
    private val router: IRouter,
    private val firstDepositPromo: FirstDepositPromo?,
    private val firstDepositPromoCallback: IFirstDepositPromoCallback?,
    private val depositRepository: IDepositRepository,
    activity: AppCompatActivity,
    schedulerProvider: ISchedulerProvider,
    currencyFormatter: ICurrencyFormatter,
    uiEventCallback: (PaymentFormControllerUIEvent) -> Unit,
    currencyFactory: ICurrencyFactory,
    clock: IClock,
    appMetaInfo: IAppMetaInfo,
    private val analyticsController: IAnalyticsController,
    private val dataAccumulator: IPaymentDataAccumulator.Deposit?,
    private val deviceInfo: IDeviceInfo,
    themeManager: IThemeManager,
    private val facilityID: String?,
    private val offerId: String?,
    private val depositFrom: ProductAnalyticEvent.DepositFrom,
    private val feeItems: List<FeeItem>?,
    private val favouriteSums: FavoriteSumsVO?,
    private val favouriteSumsSettingsClickListener: Action?,
    private val editCardCallback: (String, String, String, Int, Int, Boolean) -> Unit,
    private val deleteCardCallback: (String) -> Unit,
    private val appFeatures: IAppFeatures,
    private val imageUrlFormatter: IImageUrlFormatter,
    private val monetaryDescriptionCallback: (DialogInfo) -> Unit,
    private val getFilesContract: ActivityResultLauncher<Intent>,
    private val extraInfoFilePickerCallback: IFilePickCallback,
) : PaymentFormController<DepositFormVO>(
    activity = activity,
    uiEventCallback = uiEventCallback,
    schedulerProvider = schedulerProvider,
    currencyFormatter = currencyFormatter,
    currencyFactory = currencyFactory,
    clock = clock,
    appMetaInfo = appMetaInfo,
    themeManager = themeManager,
    showErrorCallback = null,
) {
    // The constructor parameter is not passed to the base class, so it is kept here because
    // buildFormManager hands it to the FormManager builder.
    private val lifecycle = lifecycle
    // Set only when bindOptionPickerView binds a card selector; submitForm reads its selected
    // option to get the card's last digits, and it stays null if no card selector was bound.
    private var cardPickerGlue: FormManager.OptionPickerViewGlue? = null
    // Created by DepositGlue.onFormComplete only when a promo, its callback and at least one
    // deposit widget all exist; clearData resets it to null.
    private var firstDepositPromoWidget: FirstDepositPromoWidget? = null

    // Every callback passed here is an inner-class instance, so it can reach the controller's
    // router, analytics and widgets. When feeItems is null, no fee value provider is set.
    override fun buildFormManager(formWidget: IFormWidget, state: DepositFormVO): FormManager {
        return FormManager.Builder()
            .form(state.dto)
            .limits(state.limits)
            .glue(DepositGlue(formWidget, state.dto.infoMessage))
            .source(FormSource.PAYMENT)
            .webViewType(state.webViewType)
            .generalSubmitCallback(DepositGeneralSubmitCallback(formWidget, activity))
            .paymentSubmitCallback(DepositPaymentSubmitCallback())
            .shareCallback(ShareCallback(activity, facilityID))
            .stringComposer(StringComposerImpl(activity))
            .depositHandle(depositRepository).lifecycle(lifecycle).deviceInfo(deviceInfo)
            .facilityID(facilityID).offerId(offerId).bonusSum(state.bonusSum)
            .feeValueProvider(feeItems?.let { FeeValueProvider(it, currencyFormatter = currencyFormatter) })
            .favouriteSums(favouriteSums)
            .favouriteSumsSettingsClickListener(favouriteSumsSettingsClickListener)
            .monetaryDescriptionClickListener {
                // The description is cut at the first "<button" text. For example, "Limits
                // apply<button ...>" gives "Limits apply". Text with no such marker is kept whole,
                // and a null description becomes "".
                monetaryDescriptionCallback(
                    DialogInfo(
                        description = state.limits?.defaultItem?.description?.split("<button")?.first() ?: "",
                        button = state.limits?.defaultItem?.currenciesButton,
                    )
                )
            }
            .getFilesContract(getFilesContract)
            .extraInfoFilePickerCallback(extraInfoFilePickerCallback)
            .isDeposit(true)
            .build()
    }

    // Runs after super.populate, so it uses depositWidgets as they are after base population.
    // Promo listeners are attached only if the promo widget already exists at this point.
    override fun populate(formWidget: IFormWidget, state: DepositFormVO) {
        super.populate(formWidget, state)

        firstDepositPromoWidget?.let { firstDepositPromoWidget ->
            depositWidgets.forEach { widget ->
                widget.addOnAmountChangedListener(listener = { amount -> firstDepositPromoWidget.updateAmount(amount) })
            }
        }

        // Only the first deposit widget is restored from the accumulator. setValue runs before the
        // listener is added, so the listener is not yet registered while the saved amount is
        // written back.
        dataAccumulator?.let { dataAccumulator ->
            depositWidgets.firstOrNull()?.let { widget ->
                widget.setValue(dataAccumulator.amount?.value)
                widget.addOnAmountChangedListener { amount -> dataAccumulator.amount = amount }
            }
        }
    }

    // Analytics and accumulator updates happen only when a deposit widget exists. The "sum"
    // parameter is the amount as a Double. The accumulator amount is overwritten even when
    // getAmount returns null. super.submitForm runs last, so all of this is recorded before the
    // base submission.
    override fun submitForm() {
        depositWidgets.firstOrNull()?.let { depositWidget ->
            val amount = depositWidget.getAmount()
            amount?.let {
                analyticsController.sendClickStreamEvent("deposit_make", mapOf("sum" to it.value.toDouble()))
            }

            facilityID?.let { facilityID ->
                analyticsController.sendProductEvent(ProductAnalyticEvent.DepositMake(facilityID))
            }

            dataAccumulator?.amount = amount
        }

        // A card text longer than four characters gives its last four, so "Visa **** 1234" becomes
        // "1234". A text of four characters or fewer leaves the target display id unchanged.
        cardPickerGlue?.selectedOption?.let {
            it
                .takeIf { it.text.length > 4 }
                ?.let {
                    dataAccumulator?.setTargetDisplayId(IStringVO.Resource(
                        R.string.deposit_settings_card_last_numbers,
                        it.text.takeLast(4)
                    ))
                }
        }

        super.submitForm()
    }

    // Dropping the promo widget makes the next onFormComplete build a new one. cardPickerGlue is
    // not reset here.
    override fun clearData(formWidget: IFormWidget) {
        super.clearData(formWidget)
        firstDepositPromoWidget = null
    }

    private inner class DepositGlue(
        formWidget: IFormWidget,
        infoMessage: String?,
    ) : Glue(formWidget, infoMessage) {
        /**
         * Position in the form container where the promo widget is inserted. It holds the
         * container's child count when the form begins, so with 2 existing children the promo goes
         * in at index 2, ahead of the form's first field.
         */
        private var firstDepositPromoIndex = 0

        /**
         * Opens the bank search screen using the bank field's metadata. bankView.meta must be
         * non-null, otherwise the !! throws. Missing names default to "id" for the data field and
         * "name" for the display fields; the child data field has no default. The current texts of
         * both views are passed as the old items.
         */
        override fun onSearchClicked(glue: FormManager.SearchViewGlue, bankView: FormSearchView, bankOfficesView: FormSearchView?) {
            router.openScreen(
                BankSearchPayload(
                    parentFieldTitle = bankView.meta!!.field.caption,
                    childFieldTitle = bankOfficesView?.meta?.field?.caption ?: "",
                    parentFieldDataField = bankView.meta!!.field.dataField ?: "id",
                    childFieldDataField = bankOfficesView?.meta?.field?.dataTemplateValue,
                    parentFieldDisplayField = bankView.meta!!.field.dataComment ?: "name",
                    childFieldDisplayField = bankOfficesView?.meta?.field?.dataComment ?: "name",
                    parentOldItem = bankView.editText?.text?.toString(),
                    childOldItem = bankOfficesView?.editText?.text?.toString()
                )
            )
        }

        override fun onFormBegin() {
            super.onFormBegin()
            firstDepositPromoIndex = formWidget.formContainerChildCount()
        }

        /**
         * The promo widget is created only when firstDepositPromo and its callback are both
         * non-null and depositWidgets is not empty; otherwise firstDepositPromoWidget keeps its
         * previous value.
         */
        override fun onFormComplete() {
            super.onFormComplete()
            firstDepositPromo?.let { promo ->
                firstDepositPromoCallback?.let { callback ->
                    if (depositWidgets.isNotEmpty()) {
                        firstDepositPromoWidget = FirstDepositPromoWidget(activity, promo, currencyFormatter, callback).also {
                            it.addToFormContainer(marginTopDp = 0, index = firstDepositPromoIndex)
                        }
                    }
                }
            }
        }

        /**
         * Only a facilityID exactly equal to "OKTO.CASH" gets the QR-code label; a null facilityID
         * compares as not equal. All other cases pick the pay label from the useBettingTermsV2
         * flag.
         */
        override val paymentWidgetSubmitLabelText: IStringVO get() {
            return if (facilityID.equals("OKTO.CASH")) {
                IStringVO.Resource(R.string.action_request_qrcode)
            } else {
                if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.action_pay_short_2)
                } else IStringVO.Resource(R.string.action_pay_short)
            }
        }

        /**
         * The card check looks at viewMeta.field.values, not at the options argument. A null
         * viewMeta or a null field list counts as not a card selector.
         */
        override fun bindOptionPickerView(viewMeta: ViewMeta?, options: List<Field.Value>?, notifier: OptionSelectedNotifier?, isMarginTopNeeded: Boolean): FormManager.OptionPickerViewGlue {
            // Options that carry card attributes are shown with the card selector
            val isCardSelector = viewMeta?.field?.values?.any {
                it.attributes.containsKey("bank_name") || it.attributes.containsKey("issuer") || it.attributes.containsKey("human_readable_name")
            } ?: false

            return if (isCardSelector) {
                // viewMeta cannot be null here, because isCardSelector is true only when
                // viewMeta?.field?.values found a match.
                bindCardSelector(viewMeta!!, options, notifier).also {
                    cardPickerGlue = it
                }
            } else {
                super.bindOptionPickerView(viewMeta, options, notifier, isMarginTopNeeded)
            }

        }

        /**
         * The preselected option is the first one flagged isSelected, or else the first item; with
         * null or empty items none is set. The widget is inserted at container index 0 with zero
         * margins, placing it above the other fields, and its validation item is registered with
         * the form's validation list.
         */
        private fun bindCardSelector(meta: ViewMeta, items: List<Field.Value>?, notifier: OptionSelectedNotifier?): FormManager.OptionPickerViewGlue {
            return CardSelectorWidget(activity).apply {
                setDeleteCardCallback(this@DepositFormController.deleteCardCallback)
                setEditCallback(this@DepositFormController.editCardCallback)
                setGoToScreenCallback { screen -> this@DepositFormController.router.openScreen(screen) }
                setMeta(meta, appFeatures, imageUrlFormatter)
                setNotifier(notifier)
                (items?.firstOrNull { it.isSelected } ?: items?.getOrNull(0))?.let { setSelectedOption(it) }
                addToFormContainer(0, 0, 0, index = 0)
                validationItems.add(validationItem)
            }
        }

    }

    private inner class DepositGeneralSubmitCallback(
        formWidget: IFormWidget,
        context: Context,
    ) : GeneralSubmitCallback(formWidget, context) {

        /**
         * The variant without server content always ends in a plain success notification.
         */
        override fun onSuccess() {
            analyticsController.sendProductEvent(ProductAnalyticEvent.DepositReturnOk(depositFrom))
            showNotification(PaymentNotification.DepositSuccess())
        }

        override fun onSuccess(
            topNotices: List<String>,
            fields: List<Field>?,
            bottomNotices: List<String>,
        ) {
            analyticsController.sendProductEvent(ProductAnalyticEvent.DepositReturnOk(depositFrom))

            // A dialog is shown only when there are notices or fields. Each notice has "<br/>"
            // removed, blank notices are dropped, and the rest are joined with "<br/>". For
            // example, ["A<br/>", " ", "B"] becomes "A<br/>B". An empty list gives null, and a
            // list of only blank notices gives "".
            val isEmpty = topNotices.isEmpty() && fields.isNullOrEmpty() && bottomNotices.isEmpty()
            if (isEmpty) {
                showNotification(PaymentNotification.DepositSuccess())
            } else {
                showDialog(
                    dialogCreator = PaymentDialogHelper.dialogContentCreator(
                        state = PaymentDialogHelper.State.Success(
                            topText = topNotices.takeIf { it.isNotEmpty() }
                                ?.map { message -> message.replace("<br/>", "") }
                                ?.filter { it.isNotBlank() }
                                ?.joinToString(separator = "<br/>"),
                            fields = fields,
                            bottomText = bottomNotices.takeIf { it.isNotEmpty() }
                                ?.map { message -> message.replace("<br/>", "") }
                                ?.filter { it.isNotBlank() }
                                ?.joinToString(separator = "<br/>"),
                            title = IStringVO.Resource(R.string.payment_deposit_dialog_success_title),
                        ),
                        router = router,
                        doOnDialogClosed = { dialog -> dialog.dismiss() }
                    ),
                    dismissAction = PaymentDialogDismissActionType.TERMINATE_PAYMENT
                )
            }
        }

        /**
         * The error dialog offers a retry button and its dismiss action only closes the dialog,
         * unlike the success dialog, which terminates the payment.
         */
        override fun onFailure() {
            analyticsController.sendProductEvent(ProductAnalyticEvent.DepositReturnError())
            showDialog(
                dialogCreator = PaymentDialogHelper.dialogContentCreator(
                    state = PaymentDialogHelper.State.Message(
                        title = IStringVO.Resource(R.string.payment_deposit_dialog_error_title),
                        messageText = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                        buttonText = IStringVO.Resource(R.string.action_retry),
                    ),
                    router = router,
                    doOnDialogClosed = { dialog -> dialog.dismiss() }
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG,
                true
            )
        }

        /**
         * The exception is logged, and its message for the user comes from
         * ErrorData.fromException, so the dialog text depends on the exception type.
         */
        override fun onFailure(exception: Throwable) {
            Timber.e(exception)
            analyticsController.sendProductEvent(ProductAnalyticEvent.DepositReturnError())
            showDialog(
                dialogCreator = PaymentDialogHelper.dialogContentCreator(
                    state = PaymentDialogHelper.State.Message(
                        title = IStringVO.Resource(R.string.payment_deposit_dialog_error_title),
                        messageText = IStringVO.Plain(
                            ErrorData.fromException(exception).getUiDescription(context)
                        ),
                        buttonText = IStringVO.Resource(R.string.action_retry),
                    ),
                    router = router,
                    doOnDialogClosed = { dialog -> dialog.dismiss() }
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG,
                true
            )
        }

    }

    private inner class DepositPaymentSubmitCallback : FormManager.PaymentSubmitCallback {
        /**
         * Uses the server's errorMessage when there is one; otherwise it falls back to the same
         * generic cancelled message that onFailure shows.
         */
        override fun onUnknownError(response: DepositSubmitFormResponse) {
            showDialog(
                dialogCreator = PaymentDialogHelper.dialogContentCreator(
                    state = PaymentDialogHelper.State.Message(
                        title = IStringVO.Resource(R.string.payment_deposit_dialog_error_title),
                        messageText = response.errorMessage?.let { message ->
                            IStringVO.Plain(message)
                        } ?: IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                        buttonText = IStringVO.Resource(R.string.action_retry),
                    ),
                    router = router,
                    doOnDialogClosed = { dialog -> dialog.dismiss() }
                ),
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG,
                true
            )
        }
    }

    // Shares the QR code produced by the form as an image file through the system share sheet.
    private inner class ShareCallback(
        val context: Context,
        val facilityId: String?,
    ) : FormManager.GeneralShareCallback {
        override fun onQrCodeShared(bitmap: Bitmap) {
            // The file is named "<facilityId>.png". When facilityId is null, a null name is passed
            // to FileHelper.
            val fileName = facilityId?.let { "$facilityId.png" }

            // If the bitmap cannot be copied to a cache file, nothing is shared and no error is
            // shown.
            FileHelper.copyBitmapToCacheFile(context, bitmap, fileName)?.let { file ->
                val uri = file.getUriCompat(context, appMetaInfo.getApplicationId())

                // The file URI comes from getUriCompat using the application id and is sent as
                // EXTRA_STREAM under an image MIME type, and the chooser is titled with the share
                // action string.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                }

                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.action_share)))
            }
        }
    }

}
