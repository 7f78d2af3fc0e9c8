package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Создаёт [SignUpInteractor] из зависимостей [SignUpComponent].
 */
internal class ServiceFactory(private val owner: SignUpComponent) : () -> SignUpInteractor {

    /**
     * Builds a new interactor on every call.
     */
    override fun invoke(): SignUpInteractor {
        return SignUpInteractor(
            owner.paymentId,
            owner.dependencies.registrationApi(),
            owner.appRouterProvider.appRouter(),
            owner.dependencies.signUpErrors.value,
            owner.errorHandlerProvider.errorHandler(),
        )
    }
}
