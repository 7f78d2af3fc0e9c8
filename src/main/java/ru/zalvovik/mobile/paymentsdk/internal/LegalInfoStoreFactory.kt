/*
 * Supplies what an MVIKotlin store for the legal-info screen needs: a logger, an executor factory,
 * a reducer and an initial state built from the screen case. The executor receives this factory
 * itself, so it can reach the repositories, API and error mapper held here. The reducer folds
 * LegalInfoAction messages into the state, and each message replaces one field.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

import ru.zalvovik.mobile.core.paymentdetails.domain.PaymentDetailsRepository
import ru.zalvovik.mobile.paymentsdk.R

internal class LegalInfoStoreFactory(
        val paymentId: String,
        val storeFactory: StoreFactory,
        val stateKeeper: ParcelableStateStorage,
        val dispatchers: DispatcherProvider,
        val legalInfoServiceApi: LegalInfoApi,
        val errorHandler: ErrorMapper,
        val paymentRepository: PaymentSummaryRepository,
        val legalInfoCase: PaymentSummaryScreen,
        val paymentDetailsRepository: PaymentDetailsRepository,
        loggerFactory: LoggerFactory,
) {

    /**
     * Every executor made by this factory gets this same logger.
     */
    val logger = loggerFactory.createLogger("LegalInfoStoreFactory")

    /**
     * A lambda rather than an instance, so each call builds a new executor that shares this
     * factory, the dispatchers and the logger.
     */
    val executorFactory: () -> LegalInfoStoreExecutor = { LegalInfoStoreExecutor(this, dispatchers, logger) }

    /**
     * One reducer instance is kept. It holds no state of its own.
     */
    val reducer: Reducer<BackAction.PaymentCompleted, LegalInfoAction> = LegalInfoReducer()

    fun createInitialState(): BackAction.PaymentCompleted {
        val title: Int = legalInfoCase.title
        val icon: Int = legalInfoCase.icon
        // The message resource is read from the case's count property.
        val message: Int = legalInfoCase.count
        // Arguments are positional. Icon comes before title here even though they are read in the
        // other order. Reordering the locals is harmless, but reordering these arguments is not.
        // Items start empty, the text starts blank and both flags start false.
        return BackAction.PaymentCompleted(
                icon,
                title,
                listOf<PaymentInfoItem>(),
                "",
                message,
                false,
                R.string.cp_payment_processing_request,
                false
        )
    }

    /**
     * Each subclass replaces exactly one state field. The reducer's when expression must cover
     * every subclass.
     */
    sealed class LegalInfoAction {

        data class LoadingChanged(
                val isLoading: Boolean
        ) : LegalInfoAction()

        data class LegalInfoItemsChanged(
                val items: List<PaymentInfoItem>,
        ) : LegalInfoAction()

        data class SbpLogoVisibilityChanged(
                val isSbpLogoVisible: Boolean
        ) : LegalInfoAction()

        data class DescriptionChanged(
                val description: String
        ) : LegalInfoAction()
    }

    private class LegalInfoReducer : Reducer<BackAction.PaymentCompleted, LegalInfoAction> {

        /**
         * Each branch returns a copy and leaves the receiver unchanged. For example,
         * LoadingChanged(true) on a state with isLoading false gives an equal state except that
         * isLoading is true.
         */
        override fun BackAction.PaymentCompleted.reduce(result: LegalInfoAction): BackAction.PaymentCompleted = when (result) {

            is LegalInfoAction.LegalInfoItemsChanged -> copy(items = result.items)

            is LegalInfoAction.LoadingChanged -> copy(isLoading = result.isLoading)

            is LegalInfoAction.SbpLogoVisibilityChanged -> copy(isSbpLogoVisible = result.isSbpLogoVisible)

            is LegalInfoAction.DescriptionChanged -> copy(description = result.description)
        }
    }
}
