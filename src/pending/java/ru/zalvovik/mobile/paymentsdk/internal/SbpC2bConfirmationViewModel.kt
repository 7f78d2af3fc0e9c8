package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.text.SpannableStringBuilder
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpC2bConfirmationViewModel(
    private val paymentSummary: PaymentSummary,
    private val announcementsResponse: AnnouncementsResponse?,
    private val paymentRepository: PaymentSummaryRepository,
    private val appRouter: AppRouter,
    private val errorHandler: ErrorHandler,
    private val context: Context,
    private val dateUtil: DateFormatter,
    loggerFactory: LoggerFactory
) : BaseViewModel<PaymentDetailsViewState>() {

    @Suppress("UNUSED")
    private val logger = loggerFactory.createLogger("SbpC2bConfirmationViewModel")

    override fun createInitialState(): PaymentDetailsViewState {

        val paymentDetails = paymentSummary.paymentDetails

        val resList = mutableListOf<PaymentDetailItem>()

        // A single detail is both first and last. No details means no items.
        paymentDetails.forEachIndexed { i, paymentDetail ->

            val mappedSpannabe = paymentDetail.descriptions
                .map { it.toSpannable(context, dateUtil) }

            resList.add(
                PaymentDetailItem(
                    name = paymentDetail.title,
                    value = mappedSpannabe.fold(SpannableStringBuilder()) { acc, spannable -> acc.append(spannable) },
                    isFirst = i == paymentDetails.indices.first,
                    isLast = i == paymentDetails.indices.last

                )
            )
        }

        // The error shows only when the announcement message is non-empty. A null response or
        // message gives false and empty text.
        return PaymentDetailsViewState(
            items = resList,
            isLoading = false,
            isError = announcementsResponse?.message.isNullOrEmpty().not(),
            errorTest = announcementsResponse?.message ?: ""
        )
    }

}
