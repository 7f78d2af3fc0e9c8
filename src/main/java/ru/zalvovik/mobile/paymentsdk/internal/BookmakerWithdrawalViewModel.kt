package ru.zalvovik.mobile.paymentsdk.internal

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class BookmakerWithdrawalViewModel(
    private val paymentId: String,
    private val action: PaymentAction.SenderMessageOtp,
    private val selectedBank: SbpBank,
    private val resources: Resources,
    private val paymentSummary: PaymentSummary,
    private val appRouter: AppRouter,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val errorHandler: ErrorMapper,
    private val optionsRepository: OptionsRepository,
    loggerFactory: LoggerFactory,
) : BaseViewModel2<EditMessageBookmakerWithdrawalC2cViewState>() {

    /**
     * Missing params become empty strings rather than failing. The message length limit starts at
     * 140 until server options arrive.
     */
    override fun createInitialState(): EditMessageBookmakerWithdrawalC2cViewState {
        val paymentInfoViewState = PaymentInfoViewState.create(paymentSummary)
        val pocketName = action.params["pocketName"] ?: ""
        val recipientBankId = action.params["recipientBankId"] ?: ""
        val defaultMessage =
            resources.getString(R.string.cp_default_sbp_bookmaker_withdrawal_c2c_message)
        val recipientPam = action.params["recipientPam"] ?: ""

        return EditMessageBookmakerWithdrawalC2cViewState(
            paymentInfoViewState = paymentInfoViewState,
            pocketName = pocketName,
            bankName = selectedBank.displayName,
            bankIconUrl = selectedBank.logoUrl,
            bankId = recipientBankId,
            recipientName = recipientPam,
            recipientMessage = defaultMessage,
            recipientMessageMaxLength = 140,
            isLoading = false,
        )
    }

    private val logger = loggerFactory.createLogger("EditMessageBookmakerWithdrawalC2cViewModel")

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logger.logException(throwable) { "Error while loading options" }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below logger and exceptionHandler, which it uses.
     */
    init {
        // If loading options fails, the error is only logged and the state keeps the limit of 140.
        viewModelScope.launch(exceptionHandler) {
            val optionsResponse = optionsRepository.getOptions()
            updateState {
                it.copy(
                    recipientMessageMaxLength = optionsResponse.maxSenderMessageLength
                )
            }
        }
    }
}
