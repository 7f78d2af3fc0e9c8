/*
 * Creates a fresh ViolationsState with default arguments each time it is called.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ServiceFactoryLambda: Function0<ViolationsState> {

    override fun invoke(): ViolationsState = ViolationsState()
}
