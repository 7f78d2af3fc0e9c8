package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.bankaccount.di.BankAccountComponent
import ru.zalvovik.mobile.core.message.di.MessageComponent

/**
 * The bank-account confirmation store's parts for one payment, as [PaymentStoreFactory]
 * reads them: the SDK's store factory, dispatchers and error mapper, the screens' state storage, the
 * logger, the SMS-code API, the message and bank-account repositories of the payment, the bank-account
 * API and the anti-fraud token.
 */
internal class StoreDependencies(
    val paymentId: String,
    val initParams: BankAccountInfoParams,
) {
    val component = StoreComponent.ComponentProvider(AppDependencies.getInstance())

    val stateStorageProvider = StoreComponent.StateStorageProvider(PaymentServiceLocator.getInstance())

    val loggerFactoryProvider = YmPaymentDependencies.LoggerModule(
        ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
    )

    val smsCodeServiceProvider = YmPaymentDependencies.SmsModule()

    val repositories: MessageComponent
        get() = MessageComponent.getOrCreate(paymentId)

    val apiServiceHolder = ApiServiceHolder(NetworkModule.instance)

    val walletApiProvider = YmPaymentDependencies.WalletModule(
        ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory),
    )

    val bankRepositories: BankAccountComponent
        get() = BankAccountComponent.getOrCreate(paymentId)
}
