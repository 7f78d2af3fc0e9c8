/*
 * Creates a ComponentHolder from the app-wide dependencies instance and the logging component,
 * which is fetched from ServiceLocator using its default SDK creator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentComponentFactory : () -> ComponentHolder {
    override fun invoke(): ComponentHolder = ComponentHolder(
        hostProvider = AppDependencies.getInstance(),
        appConfig = ServiceLocator.getComponent(
            LoggingComponentKey::class.java,
            LoggingComponentKey.DefaultSdkCreator
        )
    )
}
