package ru.zalvovik.mobile.paymentsdk.internal

/** The router of [owner]'s payment: the SDK's screen router, made when first asked for. */
internal class RouterLambda(private val owner: SdkComponents) : () -> AppRouter {
    override fun invoke(): AppRouter = PaymentServiceLocator.getInstance().router
}
