/*
 * Builds a new EmailConfirmationUseCase on every call, taking the repository from the owner's
 * repositoryProvider at call time rather than at construction.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EmailConfirmationUseCaseProvider(private val owner: PaymentCoreAccessKey) : () -> EmailConfirmationUseCase {
    override fun invoke(): EmailConfirmationUseCase {
        return EmailConfirmationUseCase(this.owner.repositoryProvider.get())
    }
}
