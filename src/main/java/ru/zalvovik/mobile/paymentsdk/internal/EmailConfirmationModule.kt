/*
 * Builds the email confirmation repository on first request. It creates the Retrofit API service
 * lazily and combines it with the module's email and token storage.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EmailConfirmationModule(
    val email: String,
    private val retrofitProvider: NetworkComponent,
    val dependencies: EmailConfirmationTokenStorageComponent
) {

    private val emailConfirmationServiceApi: Lazy<EmailConfirmationApi> = lazy {
        retrofitProvider.retrofit.create(EmailConfirmationApi::class.java)
    }

    /**
     * Both lazies use Kotlin's default synchronized mode, so every call returns the same
     * repository instance.
     */
    private val emailConfirmationRepositoryLazy: Lazy<EmailConfirmationRepository> =
        lazy {
            EmailConfirmationRepository(
                email,
                emailConfirmationServiceApi.value,
                dependencies.tokenStorage.value
            )
        }

    internal fun getEmailConfirmationRepository(): EmailConfirmationRepository =
        emailConfirmationRepositoryLazy.value
}
