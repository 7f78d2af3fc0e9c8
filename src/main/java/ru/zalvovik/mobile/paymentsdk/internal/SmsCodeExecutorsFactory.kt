/*
 * Holds the dependencies needed to build the SMS-code store executors and passes itself to
 * StoreCreator, whose result is returned as an SmsCodeResender. The logger is created once per
 * factory under a fixed tag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.message.domain.MessageRepository

/**
 * Фабрика создания исполнителей функций мап3 стора.
 */
internal class SmsCodeExecutorsFactory(
    val paymentId: String,
    val dispatchersProvider: DispatcherProvider,
    val intentDelegates: Set<@JvmSuppressWildcards ActionExecutor<SmsConfirmationStore.Intent, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>>,
    val smsCodeParams: SmsCodeParams,
    val smsCodeServiceApi: SmsCodeServiceApi,
    val registrationApiService: RegistrationApiService,
    val errorHandler: ErrorMapper,
    val messageRepository: MessageRepository,
    val emailConfirmationRepository: EmailConfirmationRepository,
    loggerFactory: LoggerFactory
) {

    val logger: TaggedLogger = loggerFactory.createLogger("SmsCodeExecutorsFactory")

    /**
     * Each call runs a new StoreCreator.
     */
    fun create(): SmsCodeResender = StoreCreator(this)()
}
