package ru.zalvovik.mobile.paymentsdk.internal

/** [ComponentContext]'s navigator: the payment screens' router. */
internal class NavigatorInitializer(private val context: ComponentContext) : () -> AppRouter {
    override fun invoke(): AppRouter = context.paymentRepository.router
}
