/*
 * Each getter returns the same instance on every call, and lazy's default synchronized mode builds
 * at most one SheetStateHolder and one SdkLifecycleScope per holder.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/** Лениво создаваемые зависимости */
internal class DependencyHolder(private val networkSource: FeatureComponents) : ScreenDependencies {

    object LocalStoreFactory : Function0<SheetStateHolder> {
        override fun invoke(): SheetStateHolder = SheetStateHolder()
    }

    override fun getPaymentComponent(): CoroutineScopeHolder = networkClientLazy.value

    override fun getStateHolder(): SheetStateHolder = localStoreLazy.value

    private val localStoreLazy: Lazy<SheetStateHolder> = lazy(LocalStoreFactory)

    /**
     * The navigator is read from networkSource only on first use.
     */
    private val networkClientLazy: Lazy<CoroutineScopeHolder> = lazy { SdkLifecycleScope(networkSource.navigator) }
}
