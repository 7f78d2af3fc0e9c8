/*
 * Loads the payment details once when the view model is created and publishes them as list items.
 * The source depends on whether the payment summary is a bank-account payment; details from the
 * core repository are converted into this module's own description types. Each detail's
 * description parts are rendered to spannables and joined into one text, then wrapped in a row
 * flagged as first or last. A reducer swaps these rows into state and clears the initial flag. Any
 * failure is logged and shown through the router as an error dialog.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.core.paymentdetails.domain.PaymentDetailsRepository
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain.PaymentDescription
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain.PaymentDetail
import ru.zalvovik.mobile.core.paymentdetails.domain.PaymentDescription as CorePaymentDescription

internal class PaymentDetailsViewModel(
    private val context: Context,
    private val paymentDetailsRepository: PaymentDetailsLoader,
    private val corePaymentDetailsRepository: PaymentDetailsRepository,
    private val dateUtil: DateFormatter,
    val appRouter: AppRouter,
    private val errorHandler: ErrorMapper,
    private val paymentRepository: PaymentSummaryRepository,
    loggerFactory: LoggerFactory
) : BaseViewModel<PaymentDetailsState>() {

    val logger = loggerFactory.createLogger("PaymentDetailsViewModel")

    init {
        // Any exception from either repository or from the mapping goes to
        // DetailsExceptionHandler, so the reducer never runs and the state keeps its initial
        // values.
        viewModelScope.launch(DetailsExceptionHandler()) {
            val details = if (paymentRepository.loadPaymentSummary().isBankAccountPayment) {
                // Each core description is matched case by case to the local type of the same
                // kind, with money wrapped in BigDecimal, and each list is collected into an
                // ArrayList.
                corePaymentDetailsRepository.getPaymentDetails().map { detail ->
                    PaymentDetail(
                        title = detail.title,
                        description = detail.description.map { description ->
                            when (description) {
                                is CorePaymentDescription.Date -> PaymentDescription.Date(description.value)
                                is CorePaymentDescription.Icon -> PaymentDescription.Icon(description.value)
                                is CorePaymentDescription.Money -> PaymentDescription.Money(BigDecimal.valueOf(description.value))
                                is CorePaymentDescription.NewLine -> PaymentDescription.NewLine(description.value)
                                is CorePaymentDescription.Text -> PaymentDescription.Text(description.value)
                            }
                        }.toCollection(ArrayList())
                    )
                }
            } else {
                paymentDetailsRepository.load()
            }
            // For three details, index 0 (INITIAL_COUNT) is marked first and index 2 (lastIndex)
            // is marked last; a single detail is both; an empty list yields no rows but still
            // clears the initial flag.
            val items = details.mapIndexed { index, detail ->
                detail.description.map { it.toSpannable(context, dateUtil) }
                    .fold(SpannableStringBuilder()) { acc, value -> acc.append(value) }
                    .run { PaymentDetailItem(detail.title, this, index == INITIAL_COUNT, index == details.lastIndex) }
            }
            updateState(ItemsLoadedReducer(items))
        }
    }

    /**
     * No rows, with the initial flag true until a successful load replaces it.
     */
    override fun createInitialState() = PaymentDetailsState(emptyList(), true)

    private inner class DetailsExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.logException(exception, LegalInfoErrorMessage)
            val error = errorHandler.mapError(exception)
                .copy(behavior = DialogAction.SEND_REQUEST, requestKey = "LOAD_PAYMENT_DETAILS_ERROR_REQUEST_KEY")
            appRouter.openScreen(ErrorDialogProvider(error))
        }
    }

    private object LegalInfoErrorMessage : Function0<String> {
        override fun invoke() = "Failed to get legal information"
    }

    private class ItemsLoadedReducer(
        private val items: List<PaymentDetailItem>
    ) : Function1<PaymentDetailsState, PaymentDetailsState> {

        override fun invoke(state: PaymentDetailsState) = state.copy(items = items, isInitialState = false)
    }

    private companion object {
        const val INITIAL_COUNT = 0
    }
}
