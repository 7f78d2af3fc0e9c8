/*
 * Builds a new CompositeLogger from the owner's services and settings on every invoke.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SessionProviderLambda(private val owner: LoggingComponentKey) :
    () -> CompositeLogger {
    override fun invoke(): CompositeLogger =
        CompositeLogger(owner.services, owner.settings)
}
