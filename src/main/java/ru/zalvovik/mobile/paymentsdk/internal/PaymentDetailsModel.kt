package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import ru.zalvovik.mobile.core.paymentdetails.domain.PaymentDetailsRepository

/**
 * The payment details screen's parts for one payment ([PaymentDetailsFragment]), over its
 * [PaymentDetailsDependencies]: the details' loader, the SDK's context, date format and error
 * mapping, the router, the core's details (bank-account payments), the payment's summary and the
 * SDK's loggers.
 */
internal class PaymentDetailsModel(private val parts: PaymentDetailsDependencies) {

    /** The details of a payment other than a bank account's. */
    val paymentDetailsState: PaymentDetailsLoader get() = parts.paymentDetailsRepository

    val dependencies = Dependencies()
    val navigation = Navigation()
    val repositoryProvider = Repositories()
    val summaryComponent = Summary()
    val loggingComponent = Logging()

    inner class Dependencies {
        fun dateFormatter(): DateFormatter = DateFormatter
        fun getContext(): Context = parts.stateStore.context
        fun errorHandler(): ErrorMapper = parts.stateStore.logger
    }

    inner class Navigation {
        fun router(): AppRouter = parts.paymentDetailsParams.router
    }

    inner class Repositories {
        fun getPaymentDetailsRepository(): PaymentDetailsRepository = parts.paymentDetailsComponent.paymentDetailsRepository
    }

    inner class Summary {
        fun summaryRepository(): PaymentSummaryRepository = parts.retryStore.gateway
    }

    inner class Logging {
        fun loggerFactory(): LoggerFactory = parts.configStore.navigator
    }
}
