// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.PartsViewModel_Factory, which Maven Central
// does not serve: makes PartsViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class PartsViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final OrderSync_Factory orderSync;
    private final OrderLoader_Factory orderLoader;
    private final LazyHolder lazyHolder;

    public PartsViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider, Provider<HttpConfig> httpConfigProvider, OrderSync_Factory orderSync, OrderLoader_Factory orderLoader, LazyHolder lazyHolder) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.orderSync = orderSync;
        this.orderLoader = orderLoader;
        this.lazyHolder = lazyHolder;
    }

    @Override
    public Object get() {
        return new PartsViewModel();
    }
}
