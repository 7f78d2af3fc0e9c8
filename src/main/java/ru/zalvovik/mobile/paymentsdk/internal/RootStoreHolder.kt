package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * Класс, содержащий стейт по созданию как самого стора, и его фабрики.
 */
internal class RootStoreHolder(

    val paymentConfig: ZalvovikPaymentSdkContract.Payment.Config,

    val storeFactory: StoreFactory,

    private val dispatchers: DispatcherProvider,

    loggerFactory: LoggerFactory,

    ) {

    /**
     * One logger is created here and shared by every PaymentStore that storeProvider builds, each
     * also getting this holder.
     */
    private val logger = loggerFactory.createLogger("RootStoreFactory")

    /**
     * Провайдер стора, создающий его при каждом вызове.
     */
    val storeProvider = {
        RootStoreExecutor(this, dispatchers, logger)
    }

}
