/*
 * Stateless function that returns the current state of the given FeatureStore.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object StateSelector : (FeatureStore) -> FeatureStore.State {
    override fun invoke(store: FeatureStore): FeatureStore.State = store.state
}
