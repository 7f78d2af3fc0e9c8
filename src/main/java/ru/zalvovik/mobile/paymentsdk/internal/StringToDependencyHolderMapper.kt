/*
 * Ignores scopeId and builds a DependencyHolder with a network source resolved from ServiceLocator
 * under LoggingComponentKey.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object StringToDependencyHolderMapper : (String) -> DependencyHolder {
    override fun invoke(scopeId: String): DependencyHolder {
        return DependencyHolder(
            networkSource = ServiceLocator.resolve(
                LoggingComponentKey::class.java,
                LoggingComponentKey.DefaultSdkCreator
            )
        )
    }
}
