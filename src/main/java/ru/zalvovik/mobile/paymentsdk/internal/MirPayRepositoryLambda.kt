/*
 * Builds a new repository on each invoke. Reading primaryLazy.value initializes that lazy on first
 * access, and the cast throws ClassCastException if the value is not an ApiService.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class MirPayRepositoryLambda(private val dependencies: LazyDependencies) :
    () -> MirPayRepository {
    override fun invoke(): MirPayRepository =
        MirPayRepository(
            dependencies.key,
            dependencies.primaryLazy.value as ApiService,
            dependencies.repository.walletApi,
        )
}
