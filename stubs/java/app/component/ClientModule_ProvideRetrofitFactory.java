// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ClientModule_ProvideRetrofitFactory, which Maven Central
// does not serve: provides the ApiClient of the graph.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientModule_ProvideRetrofitFactory implements Factory<ApiClient> {
    private final ConfigModule configModule;
    private final Provider<HttpClientHolder> httpClientHolderProvider;
    private final Provider<Object> okHttpBuilderProvider;
    private final Provider<Object> eventLoggerProvider;

    public ClientModule_ProvideRetrofitFactory(ConfigModule configModule, Provider<HttpClientHolder> httpClientHolderProvider, Provider<Object> okHttpBuilderProvider, Provider<Object> eventLoggerProvider) {
        this.configModule = configModule;
        this.httpClientHolderProvider = httpClientHolderProvider;
        this.okHttpBuilderProvider = okHttpBuilderProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override
    public ApiClient get() {
        return new ApiClient();
    }
}
