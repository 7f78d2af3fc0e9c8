package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The labels of a [FeatureStore]'s store, with the fragment they would act on, as [FeatureBinder]
 * binds them. No label of that store is named anywhere, so none is acted on.
 */
internal class ActionBindings(
    private val store: FeatureStore,
    private val dependencies: BaseRootFragment<*>,
) : suspend (Any) -> Unit {

    override suspend fun invoke(label: Any) = Unit
}
