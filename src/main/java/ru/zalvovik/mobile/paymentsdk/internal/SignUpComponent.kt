package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The sign-up's parts for one payment, which [ServiceFactory] makes the SMS code's sign-up
 * handler from: the registration API and the field errors the sign-up form shows (one per payment,
 * [ComponentRegistry]), the SDK's router and the error mapping.
 */
internal class SignUpComponent(val paymentId: String) {

    val dependencies = Dependencies()

    val appRouterProvider = AppRouterProvider()

    val errorHandlerProvider = ErrorHandlerProvider()

    inner class Dependencies {
        fun registrationApi(): RegistrationApiService = RegistrationApiProvider(NetworkModule.instance).registrationApiService

        val signUpErrors: Lazy<ViolationsState> = lazy {
            ComponentRegistry.getOrCreate(paymentId, ViolationsState::class.java) { ViolationsState() }
        }
    }

    class AppRouterProvider {
        fun appRouter(): AppRouter = PaymentServiceLocator.getInstance().router
    }

    class ErrorHandlerProvider {
        fun errorHandler(): ErrorMapper = ErrorMapper()
    }
}
