/*
 * Builds a new WithdrawalService per call from the owner's dependencies, casting the lazy
 * navigator value to PaymentApi, which fails for any other type.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class WithdrawalServiceFactory(val owner: MobileOperatorPaymentDependencies) : () -> WithdrawalService {
    override fun invoke() =
        WithdrawalService(
            owner.sessionId,
            owner.lazyNavigator.value as PaymentApi,
            owner.router.paymentApi,
            owner.logger.walletApi,
            owner.tracker.component,
        )
}
