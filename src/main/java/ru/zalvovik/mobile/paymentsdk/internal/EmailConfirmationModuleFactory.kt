package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The payment's e-mail module: its confirmation calls for [paymentId] on the SDK's network, with
 * the e-mail change grant the SDK keeps for every payment.
 */
internal class EmailConfirmationModuleFactory(private val paymentId: String) : () -> EmailConfirmationModule {
    override fun invoke(): EmailConfirmationModule = EmailConfirmationModule(
        paymentId,
        NetworkModule.instance,
        ServiceLocator.resolve(EmailConfirmationTokenStorageComponent::class.java) { EmailConfirmationTokenStorageComponent() },
    )
}
