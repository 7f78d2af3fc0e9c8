// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ApiFactory, which Maven Central
// does not serve: provides the ApiService of the graph.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiFactory implements Factory<ApiService> {
    private final HolderModule holderModule;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> stringResolverProvider;
    private final Object contextHolder;

    public ApiFactory(HolderModule holderModule, Provider<HttpConfig> httpConfigProvider, Provider<Object> stringResolverProvider, Object contextHolder) {
        this.holderModule = holderModule;
        this.httpConfigProvider = httpConfigProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.contextHolder = contextHolder;
    }

    @Override
    public ApiService get() {
        return new ApiService();
    }
}
