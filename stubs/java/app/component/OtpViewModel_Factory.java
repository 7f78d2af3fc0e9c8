// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.OtpViewModel_Factory, which Maven Central
// does not serve: makes OtpViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class OtpViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<HttpConfig> httpConfigProvider;

    public OtpViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider, Provider<HttpConfig> httpConfigProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.httpConfigProvider = httpConfigProvider;
    }

    @Override
    public Object get() {
        return new OtpViewModel();
    }
}
