// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HistoryViewModel_Factory, which Maven Central
// does not serve: makes HistoryViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class HistoryViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> navigatorProvider;
    private final HistoryLoader_Factory historyLoader;
    private final Provider<Object> featureTogglesProvider;

    public HistoryViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider, Provider<HttpConfig> httpConfigProvider, Provider<Object> navigatorProvider, HistoryLoader_Factory historyLoader, Provider<Object> featureTogglesProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.navigatorProvider = navigatorProvider;
        this.historyLoader = historyLoader;
        this.featureTogglesProvider = featureTogglesProvider;
    }

    @Override
    public Object get() {
        return new HistoryViewModel();
    }
}
