/*
 * Builds a new SmsCodeResender on each call, passing the factory itself together with its
 * dispatchers provider, intent delegates and logger.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreCreator(
    private val dependencies: SmsCodeExecutorsFactory
) : () -> SmsCodeResender {

    override fun invoke(): SmsCodeResender = SmsCodeResender(
        dependencies,
        dependencies.dispatchersProvider,
        dependencies.intentDelegates,
        dependencies.logger
    )
}
