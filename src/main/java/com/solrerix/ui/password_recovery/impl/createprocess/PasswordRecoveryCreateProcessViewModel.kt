/*
 * Drives the password recovery screen where the user picks phone or email, enters a value and
 * submits it to start a recovery process. Selection and input state live in MutableStateFlows that
 * the view observes. The input widget reports each change through recoveryInfoIsValidListener,
 * which recomputes the widget's Normal or Error state and stores the text and validity that
 * onSubmitButtonClick later reads. Submitting wraps the create-process use case in a blocking
 * dialog and passes the result, or a wrapped error, to the base class handlers. The access-lost
 * button is visible only when a help article exists and the help-center feature is on, and
 * clicking it sends a formatted help URL as a one-shot event.
 */
package com.solrerix.ui.password_recovery.impl.createprocess

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.IError
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetHelpUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.common.ui.BasePasswordRecoveryViewModel
import com.solrerix.ui.password_recovery.widget.input.RecoveryType
import com.solrerix.ui.password_recovery.widget.input.RecoveryTypeInputVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

/**
 * Passes the shared dependencies to BasePasswordRecoveryViewModel, which supplies launch, scopes,
 * _isShowingBlockingProcessDialog and the process result and error handlers. All footer behaviour
 * is delegated to footerVMDelegate.
 */
internal class PasswordRecoveryCreateProcessViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
    registrationPromoUC: IRegistrationPromoUC,
    private val getHelpUC: IPasswordRecoveryGetHelpUC,
    private val urlFormatter: IUrlFormatter,
    private val appConfigUC: IGetAppConfigUC,
    private val createProcessUC: IPasswordRecoveryCreateProcessUC,
    private val footerVMDelegate: IFooterVMDelegate,
    private val analyticsController: IAnalyticsController,
    private val appFeatures: IAppFeatures,
    cancelProcessUC: IPasswordRecoveryCancelProcessUC,
    clearExistingProcessUC: IPasswordRecoveryClearExistingProcessUC
) : BasePasswordRecoveryViewModel(
    savedStateHandle,
    router,
    scopes,
    sendScreenViewEventUC,
    clearExistingProcessUC,
    cancelProcessUC,
    analyticsController,
    registrationPromoUC
),
    IPasswordRecoveryCreateProcessViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Phone is the starting tab, and both the selected type and the initial input VO are built
     * from it, so they agree before any selection is made.
     */
    private val defaultPasswordRecoveryType = PasswordRecoveryType.PHONE

    override val selectedPasswordRecoveryType: MutableStateFlow<PasswordRecoveryType> =
        MutableStateFlow(defaultPasswordRecoveryType)

    /**
     * The id combines the VO variant and the recovery type, for example
     * "RecoveryTypeInputWidgetVO.Normal_PHONE", so changing the type or switching between Normal
     * and Error gives a different id.
     */
    override val recoveryTypeInputVO: MutableStateFlow<RecoveryTypeInputVO> =
        MutableStateFlow(
            RecoveryTypeInputVO.Normal(
                id = "RecoveryTypeInputWidgetVO.Normal_" + defaultPasswordRecoveryType,
                type = defaultPasswordRecoveryType.toRecoveryType(),
                helpText = null
            )
        )

    /**
     * Starts as visible and is replaced by checkHasAccessLostArticle once the help lookup
     * finishes.
     */
    override val accessLostButtonVisibility: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Holds the last text the widget reported. While it is still null, submitting does nothing.
     */
    private val inputValue: MutableStateFlow<String?> = MutableStateFlow(null)
    private val isRecoveryInfoValid: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * A Channel carries each help URL once as an event, where a StateFlow would replay it to a new
     * collector. With the default capacity, send suspends until the view collects the URL.
     */
    private val _openHelpScreenEvent = Channel<String>()
    override val openHelpScreenEvent: Flow<String> = _openHelpScreenEvent.receiveAsFlow()

    /**
     * The submit button is enabled exactly when the latest validation report was valid.
     */
    override val isSubmitButtonEnabled: Flow<Boolean>
        get() = isRecoveryInfoValid

    /**
     * Keeps the latest validation job so that a newer input report can cancel one that is still
     * running.
     */
    private var inputUpdateJob: Job? = null

    /**
     * These per-type flags hide the "input required" error on the first blank report for a type.
     * Using up one flag resets the other, so switching tabs gives the new tab one more silent
     * blank report.
     */
    private var isFirstPhoneUpdate: Boolean = true
    private var isFirstEmailUpdate: Boolean = true

    init {
        checkHasAccessLostArticle()
    }

    /**
     * Replaces the input VO with a fresh Normal one without help text before publishing the new
     * type, which clears any error left from the previous tab.
     */
    override fun onPasswordRecoveryTypeSelected(passwordRecoveryType: PasswordRecoveryType) {
        launch {
            recoveryTypeInputVO.emit(
                RecoveryTypeInputVO.Normal(
                    id = "RecoveryTypeInputWidgetVO.Normal_" + passwordRecoveryType,
                    type = passwordRecoveryType.toRecoveryType(),
                    helpText = null
                )
            )

            selectedPasswordRecoveryType.emit(passwordRecoveryType)
        }
    }

    override fun onSubmitButtonClick() {
        launch {
            val inputValue = inputValue.value ?: return@launch

            // The dialog is shown before the call and hidden on both the success and the failure
            // path before the outcome is handled.
            _isShowingBlockingProcessDialog.send(true)

            try {
                val result = createProcessUC(selectedPasswordRecoveryType.value, inputValue)

                _isShowingBlockingProcessDialog.send(false)

                handleProcessResult(result)

                // The click-stream event is sent only after the call returns. The catch path skips
                // it.
                sendRestoreDataClickStreamEvent(selectedPasswordRecoveryType.value)
            } catch (error: Throwable) {
                Timber.e(error)
                // A failure is logged, wrapped in IError.CommonError and passed to
                // handleProcessError once the dialog is hidden.
                val commonError = IError.CommonError(error)
                _isShowingBlockingProcessDialog.send(false)
                handleProcessError(commonError)
            }
        }
    }

    override fun onAccessLostButtonClick() {
        launch {
            // If there is no help link, no event is sent. The link is resolved against the
            // configured site base URL and dropped if the formatter returns null.
            val link = getHelpUC()
                .toNullable()
                ?: return@launch

            val baseUrl = appConfigUC().siteBaseUrl
            val formattedLink = urlFormatter.format(baseUrl, link)
            if (formattedLink != null) {
                _openHelpScreenEvent.send(formattedLink.fullUrl)
            }
        }
    }

    override fun provideTabTitleByRecoveryType(passwordRecoveryType: PasswordRecoveryType): IStringVO {
        return when (passwordRecoveryType) {
            PasswordRecoveryType.PHONE -> IStringVO.Resource(R.string.password_recovery_create_process_phone_title)
            PasswordRecoveryType.EMAIL -> IStringVO.Resource(R.string.password_recovery_create_process_email_title)
        }
    }

    /**
     * The input widget calls this on each change. It cancels the previous job and runs in
     * scopes.cleared, so only the most recent report finishes updating state.
     */
    override fun recoveryInfoIsValidListener(
        recoveryType: PasswordRecoveryType,
        isValid: Boolean,
        text: String?
    ) {
        inputUpdateJob?.cancel()
        inputUpdateJob = scopes.cleared.launch {
            val inputVO = recoveryTypeInputVO.value
            val hasValidationError = inputVO is RecoveryTypeInputVO.Error
            val currentValidationError = (inputVO as? RecoveryTypeInputVO.Error)?.validationError
            val hasHelpText = inputVO is RecoveryTypeInputVO.Normal
            val currentHelpText = (inputVO as? RecoveryTypeInputVO.Normal)?.helpText

            /** Don't show warning when the input is empty for the first time */
            val validationError: IStringVO? = if (text.isNullOrBlank()) {
                when (recoveryType) {
                    PasswordRecoveryType.PHONE -> {
                        if (isFirstPhoneUpdate) {
                            isFirstPhoneUpdate = false
                            isFirstEmailUpdate = true
                            null
                        } else {
                            IStringVO.Resource(R.string.password_recovery_create_process_label_input_required)
                        }
                    }
                    PasswordRecoveryType.EMAIL -> {
                        if (isFirstEmailUpdate) {
                            isFirstEmailUpdate = false
                            isFirstPhoneUpdate = true
                            null
                        } else {
                            IStringVO.Resource(R.string.password_recovery_create_process_label_input_required)
                        }
                    }
                }
            } else {
                if (!isValid && recoveryType == PasswordRecoveryType.EMAIL) {
                    IStringVO.Resource(R.string.password_recovery_create_process_label_email_validation_error)
                } else {
                    null
                }
            }
            // The country-code hint appears only for non-blank phone input.
            val helpText = if (text.isNullOrBlank() || recoveryType != PasswordRecoveryType.PHONE) {
                null
            } else {
                IStringVO.Resource(R.string.password_recovery_create_process_label_phone_country_code)
            }

            // A new VO is emitted only when the state changes. Valid input switches Error to
            // Normal, or refreshes Normal when the help text differs. Invalid input switches
            // Normal to Error, or refreshes Error when the message differs. For example, an
            // invalid "a@" email shown as Normal becomes an Error carrying the email validation
            // message.
            if (isValid && (hasValidationError || helpText != currentHelpText)) {
                recoveryTypeInputVO.emit(
                    RecoveryTypeInputVO.Normal(
                        id = "RecoveryTypeInputWidgetVO.Normal_" + recoveryType,
                        type = recoveryType.toRecoveryType(),
                        helpText = helpText
                    )
                )
            } else if (!isValid && (hasHelpText || currentValidationError != validationError)) {
                recoveryTypeInputVO.emit(
                    RecoveryTypeInputVO.Error(
                        id = "RecoveryTypeInputWidgetVO.Error_" + recoveryType,
                        type = recoveryType.toRecoveryType(),
                        validationError = validationError
                    )
                )
            }

            // Validity and text are stored after the VO update. They feed isSubmitButtonEnabled
            // and onSubmitButtonClick.
            isRecoveryInfoValid.emit(isValid)
            this@PasswordRecoveryCreateProcessViewModel.inputValue.emit(text)
        }
    }

    private fun PasswordRecoveryType.toRecoveryType(): RecoveryType {
        return when (this) {
            PasswordRecoveryType.PHONE -> RecoveryType.PHONE
            PasswordRecoveryType.EMAIL -> RecoveryType.EMAIL
        }
    }

    private fun checkHasAccessLostArticle() {
        launch {
            // The button needs both a help article and the helpCenter feature flag. Either one
            // missing hides it.
            val hasArticle = getHelpUC().toNullable() != null && appFeatures.helpCenter.isEnabled
            accessLostButtonVisibility.emit(hasArticle)
        }
    }

    /**
     * The type name is sent lowercased, so EMAIL becomes "email".
     */
    private fun sendRestoreDataClickStreamEvent(recoveryType: PasswordRecoveryType) {
        launch {
            analyticsController.sendClickStreamEvent(
                "restore_data_click",
                mapOf(
                    "type" to recoveryType.name.lowercase()
                )
            )
        }
    }
}
