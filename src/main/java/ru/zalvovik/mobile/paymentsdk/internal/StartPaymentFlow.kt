/*
 * Decides the opening screen of the payment SDK and tells the store to show it. The flow
 * initializes the device when it has to, loads options in the background, fetches the current
 * payment action, and maps that action to a navigation label on paymentOfferStore or to a
 * view-style handler. It reads all its collaborators and settings from splashStoreFactory, and it
 * reports every outcome by emitting on paymentOfferStore. Any failure, except coroutine
 * cancellation, is mapped through errorHandler to a restart, sign-up, status or finish label.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorResponseData
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data.InitRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data.InitWidgetRequest

/**
 * Holds no state of its own: splashStoreFactory supplies the repositories, services, device data
 * and the restart case, and paymentOfferStore receives every navigation label this flow produces.
 */
internal class StartPaymentFlow(
    private val splashStoreFactory: SplashStoreFactory,
    private val paymentOfferStore: PaymentOfferStore,
) {
    /**
     * Being an operator, it is called as startPaymentFlow(scope); backgroundScope runs only the
     * options loading, while everything else suspends in the caller.
     */
    suspend operator fun invoke(backgroundScope: CoroutineScope) {
        // Wraps the whole flow so that any thrown exception, including the NullPointerException
        // from a failed !!, reaches onFailure below.
        runCatching {
            // Read once and reused: it decides re-initialization, supplies the confirmation value
            // and goes into PaymentScenarioInfo.
            val splashCase = splashStoreFactory.splashCase
            with(splashStoreFactory) {
                // Re-initializes when the restart case is PaymentStatusFailed or no device token
                // is stored. For example, a first launch has a null token and so initializes; the
                // INVALID_CUSTOMER branch in onFailure restarts with PaymentStatusFailed, which
                // forces initialization even though a token exists.
                if (splashCase is RestartCase.PaymentStatusFailed || deviceIdentityHolder.getToken().isNullOrBlank()) {
                    val initializationKey = apiKeyDecryptor.decrypt(sdkParams.apiKey)
                    // A null responseData throws here, so the token and log level below are never
                    // half-updated.
                    val response = initApiService.initializeSdk(
                        InitRequest(
                            sdkParams.paymentId,
                            initializationKey,
                            deviceDataProvider.osVersion(),
                            deviceDataProvider.osName(),
                            deviceDataProvider.idForVendor(),
                            deviceDataProvider.deviceModel(),
                            deviceDataProvider.isRootModeEnabled(),
                            deviceDataProvider.width(),
                            deviceDataProvider.height,
                            deviceDataProvider.timeZone(),
                            deviceDataProvider.fingerprint(),
                        ),
                    ).responseData!!
                    // The new device identity is stored before any later request in this flow is
                    // made.
                    deviceIdentityHolder.setToken(response.deviceIdentity)
                    // The same level goes both to the persisted logger settings and to the live
                    // composite logger, so the current session logs at it too.
                    loggerSettings.setLogLevel(response.loggingLevel)
                    compositeLogger.logLevel = response.loggingLevel
                }
            }
            // Starts loading options alongside the action fetch and is awaited only on the
            // scenario path. When the flow returns early, the Deferred is never awaited, but the
            // token fetch or session clear still runs in backgroundScope.
            val optionsDeferred = backgroundScope.async {
                val options = splashStoreFactory.optionsRepository.getOptions()
                val cybertonica = options.cybertonica
                // The token is fetched only when the entry exists and is enabled; a missing or
                // disabled entry clears the session instead.
                if (cybertonica != null && cybertonica.enabled) {
                    splashStoreFactory.cybertonicaWrapper.fetchToken()
                } else {
                    splashStoreFactory.cybertonicaWrapper.clearSession()
                }
                options
            }
            // Non-null only for a PaymentStatusWithValue restart; every other case yields null,
            // which is passed on to the repositories below.
            val splashCaseWithValue = (splashCase as? RestartCase.PaymentStatusWithValue)?.value
            val paymentAction = with(splashStoreFactory) {
                // Set before fetchPaymentAction, so a null here replaces any earlier value before
                // the action is requested.
                paymentActionRepository.setEmailConfirmationToken(splashCaseWithValue)
                paymentActionRepository.fetchPaymentAction()
            }
            // Every branch emits a label and returns, except Form and the fall-through of
            // SenderMessageOtp, which continue to the scenario code below.
            when (paymentAction) {
                is PaymentAction.Form -> Unit
                is PaymentAction.Register -> {
                    paymentOfferStore.emit(
                        SplashStore.Label.OpenSignUp(splashStoreFactory.sdkParams.paymentId),
                    )
                    return
                }
                is PaymentAction.Authorization -> {
                    // Called with false here; the INVALID_CUSTOMER paths call it with true.
                    setSession(false)
                    val redirectUri = paymentAction.params["redirectUri"]
                    // When a redirectUri is present, the external sign-in opens and the payment
                    // summary is never loaded; otherwise sign-in opens prefilled with the
                    // summary's customer phone.
                    if (redirectUri != null) {
                        paymentOfferStore.emit(SplashStore.Label.OpenAidaSignIn(Uri.parse(redirectUri)))
                        return
                    }
                    val paymentSummary = splashStoreFactory.paymentSummaryRepository.loadPaymentSummary(splashCaseWithValue)
                    paymentOfferStore.emit(
                        SplashStore.Label.OpenSignIn(
                            splashStoreFactory.sdkParams.paymentId,
                            paymentSummary.customerPhone,
                            paymentSummary,
                        ),
                    )
                    return
                }
                is PaymentAction.Otp -> {
                    // Unlike the other branches, it loads the summary without the restart-case
                    // value.
                    val paymentSummary = splashStoreFactory.paymentSummaryRepository.loadPaymentSummary()
                    val pocketName = paymentAction.params["pocketName"]
                    val response = splashStoreFactory.smsCodeRepository.sendPaymentMessage(
                        splashStoreFactory.sdkParams.paymentId,
                        SendPaymentMessageRequest(
                            paymentAction.params["pocketCode"],
                            if (paymentSummary.viewStyle == ViewStyle.BANK_ACCOUNT) null else pocketName,
                            paymentSummary.channel,
                        ),
                    )
                    // A missing phone param becomes an empty string, both here and in
                    // SmsCodeParams.
                    val scenario = SmsCodeCase.Otp(
                        paymentSummary.channel,
                        paymentAction.operationId,
                        paymentAction.params["phone"] ?: "",
                        paymentSummary,
                    )
                    paymentOfferStore.emit(
                        SplashStore.Label.OpenSmsCodeInput(
                            SmsCodeParams(paymentAction.params["phone"] ?: "", response.responseData!!, scenario),
                        ),
                    )
                    return
                }
                is PaymentAction.SenderMessageOtp -> {
                    val paymentSummary = splashStoreFactory.paymentSummaryRepository.loadPaymentSummary(splashCaseWithValue)
                    // Only this view style is handled. Any other style is logged as fatal and
                    // falls through to the scenario code.
                    if (paymentSummary.viewStyle == ViewStyle.SBP_BOOKMAKER_WITHDRAWAL_C2C) {
                        // Both recipientBankId and the bank lookup must be present; a null in
                        // either throws and ends in the generic error status.
                        val bankInfo = splashStoreFactory.sbpBanksRepository.getBankInfo(
                            paymentAction.params["recipientBankId"]!!,
                        )!!
                        paymentOfferStore.emit(
                            SplashStore.Label.OpenEditMessageBookmakerWithdrawalC2c(
                                action = paymentAction,
                                paymentSummary = paymentSummary,
                                selectedBank = bankInfo,
                            ),
                        )
                        return
                    }
                    splashStoreFactory.logger.logFatal { "unexpected action senderMessageOtp for viewStyle ${paymentSummary.viewStyle}" }
                }
                is PaymentAction.Success, is PaymentAction.Fail, is PaymentAction.Unknown, is PaymentAction.WaitForMerchantConfirmation -> {
                    // Only a Fail with INVALID_CUSTOMER type changes the session before the status
                    // screen opens.
                    if (paymentAction is PaymentAction.Fail && paymentAction.getFailType() == FailType.INVALID_CUSTOMER) {
                        setSession(true)
                    }
                    // A failure to load the summary gives null rather than an error, so the status
                    // screen still opens without a summary.
                    val paymentSummary = runCatching {
                        splashStoreFactory.paymentSummaryRepository.loadPaymentSummary(splashCaseWithValue)
                    }.getOrNull()
                    paymentOfferStore.emit(SplashStore.Label.OpenStatusForAction(paymentAction, paymentSummary))
                    return
                }
                is PaymentAction.DigitalCard3ds,
                is PaymentAction.Html,
                PaymentAction.NotParsable,
                is PaymentAction.QrCode,
                is PaymentAction.RedirectGet,
                is PaymentAction.RedirectPost,
                is PaymentAction.Sbp,
                is PaymentAction.SbpInit,
                is PaymentAction.Wait,
                is PaymentAction.WaitForClientConfirmation,
                is PaymentAction.WaitForProvider,
                is PaymentAction.WithdrawalConfirmation,
                is PaymentAction.PollWaiting,
                is PaymentAction.SfApprove,
                is PaymentAction.SfMsisdn,
                -> {
                    // These actions open no screen from here; the splash just finishes.
                    paymentOfferStore.emit(SplashStore.Label.Finish)
                    return
                }
                is PaymentAction.WaitForEmailConfirmation -> {
                    // The state code is shifted to zero-based. For example, code 1 opens email
                    // confirmation, code 2 sends an SMS for changing email auth, code 3 sends an
                    // email code, and code 4 finishes. Any other code throws
                    // NoWhenBranchMatchedException, which onFailure handles like any other error.
                    when (paymentAction.toStateCode() - 1) {
                        0 -> paymentOfferStore.emit(
                            SplashStore.Label.OpenEmailConfirmation(
                                paymentAction.params["email"]!!,
                            ),
                        )
                        1 -> {
                            val paymentSummary = splashStoreFactory.paymentSummaryRepository.loadPaymentSummary(splashCaseWithValue)
                            val response = splashStoreFactory.smsCodeRepository.sendPaymentMessage(
                                splashStoreFactory.sdkParams.paymentId,
                                SendPaymentMessageRequest(null),
                            ).responseData!!
                            paymentOfferStore.emit(
                                SplashStore.Label.OpenSmsCodeInput(
                                    SmsCodeParams(
                                        paymentSummary.customerPhone,
                                        response,
                                        SmsCodeCase.ChangeEmailAuth(paymentSummary.customerPhone),
                                    ),
                                ),
                            )
                        }
                        2 -> {
                            val response = splashStoreFactory.emailConfirmationRepository.sendEmailCode()
                            // The false flag and the same email passed twice distinguish this from
                            // the email-changing branch, which passes true.
                            val scenario = SmsCodeCase.ConfirmEmail(
                                false,
                                paymentAction.params["email"]!!,
                                paymentAction.params["email"]!!,
                            )
                            paymentOfferStore.emit(
                                SplashStore.Label.OpenSmsCodeInput(
                                    SmsCodeParams(paymentAction.params["email"]!!, response, scenario),
                                ),
                            )
                        }
                        3 -> paymentOfferStore.emit(SplashStore.Label.Finish)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    return
                }
                is PaymentAction.WaitForEmailChanging -> {
                    // Same zero-based shift as above: code 1 opens email editing, code 2 sends a
                    // code to the email in the params, and code 3 finishes.
                    when (paymentAction.parseState() - 1) {
                        0 -> paymentOfferStore.emit(
                            SplashStore.Label.OpenEditEmail(
                                paymentAction.params["email"]!!,
                            ),
                        )
                        1 -> {
                            val response = splashStoreFactory.emailConfirmationRepository.sendEmailCode(paymentAction.params["email"])
                            val scenario = SmsCodeCase.ConfirmEmail(
                                true,
                                paymentAction.params["email"]!!,
                                paymentAction.params["email"]!!,
                            )
                            paymentOfferStore.emit(
                                SplashStore.Label.OpenSmsCodeInput(SmsCodeParams("", response, scenario)),
                            )
                        }
                        2 -> paymentOfferStore.emit(SplashStore.Label.Finish)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    return
                }
                is PaymentAction.EmailConfirmed -> {
                    // A confirmed email dismisses the flow instead of finishing it.
                    paymentOfferStore.emit(SplashStore.Label.Dismiss)
                    return
                }
            }
            // Form actions, and Otp or SenderMessageOtp actions that did not return above, go on to the payment scenario.
            val paymentSummary = splashStoreFactory.paymentSummaryRepository.loadPaymentSummary(splashCaseWithValue)
            // The offer is loaded only when footerLayout exists and hasOffer is true; a null offer
            // body falls back to the fixed document address, and no offer flag gives a null URL.
            val offerUrl = if (paymentSummary.footerLayout?.hasOffer == true) {
                splashStoreFactory.offerRepository.loadOffer(splashStoreFactory.sdkParams.paymentId).responseData
                    ?: "https://static.payments.example/legal/offer.pdf"
            } else {
                null
            }
            // Announcements are required on this path; a null body throws and ends in onFailure.
            val announcements = splashStoreFactory.initApiService.getAnnouncements(
                splashStoreFactory.sdkParams.paymentId,
                paymentSummary.channel,
            ).responseData!!
            // Joins the background options load; an exception thrown there is rethrown here and
            // handled by onFailure.
            val options = optionsDeferred.await()
            val scenarioInfo = PaymentScenarioInfo(
                paymentSummary,
                announcements,
                options,
                offerUrl,
                splashStoreFactory.sdkParams.config,
                splashCase,
                splashStoreFactory.sdkParams.paymentId,
            )
            // The first handler whose isApplicable accepts the summary wins, so the order of
            // viewStyleHandlers decides overlaps.
            val paymentScenario = splashStoreFactory.viewStyleHandlers.firstOrNull { it.isApplicable(paymentSummary) }
            if (paymentScenario == null) {
                with(splashStoreFactory) {
                    // With no handler, the widget is initialized with a key decrypted from
                    // InternalZalvovikPaymentSdk.apiKey rather than sdkParams.apiKey, and its
                    // response is not read.
                    initApiService.initializeWidget(
                        InitWidgetRequest(
                            paymentId = sdkParams.paymentId,
                            fingerprint = deviceDataProvider.fingerprint(),
                            osName = deviceDataProvider.osName(),
                            initializationKey = apiKeyDecryptor.decrypt(InternalZalvovikPaymentSdk.apiKey),
                        ),
                    )
                }
                paymentOfferStore.emit(SplashStore.Label.Finish)
                return
            }
            // The handler takes over navigation from here through the action handler built on the
            // store.
            paymentScenario.start(scenarioInfo, PaymentOfferStore.getActionHandler(paymentOfferStore))
        }.onFailure {
            // Rethrown so coroutine cancellation propagates out of invoke instead of being shown
            // as a payment error.
            if (it is CancellationException) {
                throw it
            }
            splashStoreFactory.logger.logException(it) { "Something went wrong" }
            // Every later check runs on the mapped error, not on the raw exception.
            val error = with(splashStoreFactory) { errorHandler.mapError(it) }
            if (PaymentOfferStore.isUserNotAcceptedOffer(paymentOfferStore, error)) {
                with(splashStoreFactory) {
                    // The cast depends on the isUserNotAcceptedOffer check above; the device
                    // identity carried in that error replaces the stored token before sign-up
                    // opens.
                    deviceIdentityHolder.setToken((error.errorData as ErrorResponseData.UserHasNotAcceptedOfferErrorData).deviceIdentity)
                    paymentOfferStore.emit(
                        SplashStore.Label.OpenSignUp(
                            sdkParams.paymentId,
                        ),
                    )
                }
            } else if (error.errorCode in listOf(
                    ErrorCodeResponse.EXPIRED_EMAIL_CONFIRMATION_TOKEN,
                    ErrorCodeResponse.INVALID_EMAIL_CONFIRMATION_TOKEN,
                )
            ) {
                // The stale confirmation token is cleared before the default restart, so that run
                // does not reuse it.
                splashStoreFactory.emailConfirmationRepository.clearToken()
                paymentOfferStore.emit(SplashStore.Label.Restart())
            } else if (error.errorCode == ErrorCodeResponse.INVALID_CUSTOMER) {
                // Restarting with PaymentStatusFailed makes the next run take the initialization
                // path at the top of this flow.
                setSession(true)
                paymentOfferStore.emit(SplashStore.Label.Restart(case = RestartCase.PaymentStatusFailed))
            } else if (error.errorCode == ErrorCodeResponse.BAD_CONNECTION) {
                // A connection failure shows a status screen with a retry option and no payment
                // summary.
                paymentOfferStore.emit(
                    label = SplashStore.Label.OpenStatus(
                        statusParams = StatusParams(
                            icon = R.drawable.cp_ic_error_red,
                            iconTint = R.color.cp_icon_danger,
                            title = TextResource.Res(error.title),
                            message = error.message,
                            statusCase = StatusCase.Retry,
                            paymentSummary = null,
                        ),
                    ),
                )
            } else if (error.errorCode in listOf(
                    ErrorCodeResponse.SDK_IS_NOT_SUPPORTED,
                    ErrorCodeResponse.INVALID_JSON,
                )
            ) {
                // For these codes the widget is initialized instead and its device identity is
                // stored; a null response body stores a null token. Then the splash finishes.
                val response = splashStoreFactory.initApiService.initializeWidget(
                    with(splashStoreFactory) {
                        InitWidgetRequest(
                            paymentId = sdkParams.paymentId,
                            fingerprint = deviceDataProvider.fingerprint(),
                            osName = deviceDataProvider.osName(),
                            initializationKey = apiKeyDecryptor.decrypt(InternalZalvovikPaymentSdk.apiKey),
                        )
                    },
                )
                splashStoreFactory.deviceIdentityHolder.setToken(response.responseData?.deviceIdentity)
                paymentOfferStore.emit(SplashStore.Label.Finish)
            } else {
                // Any other error shows a failed status with UNKNOWN type and no summary.
                paymentOfferStore.emit(
                    SplashStore.Label.OpenStatus(
                        StatusParams(
                            icon = R.drawable.cp_ic_error_red,
                            iconTint = R.color.cp_icon_danger,
                            title = TextResource.Res(error.title),
                            message = error.message,
                            statusCase = StatusCase.Failed(FailType.UNKNOWN, null, null, false),
                            paymentSummary = null,
                        ),
                    ),
                )
            }
        }
    }
}
