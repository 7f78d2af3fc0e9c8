/*
 * Each call asks the service locator for the component and wraps it in a new PaymentSdkFactory.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val paymentSdkFactory: () -> PaymentSdkFactory = { PaymentSdkFactory(ServiceLocator.getComponent(ComponentHolder::class.java, PaymentComponentFactory)) }
