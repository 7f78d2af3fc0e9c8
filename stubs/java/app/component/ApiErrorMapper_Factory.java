// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ApiErrorMapper_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class ApiErrorMapper_Factory {
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<Object> stringResolverProvider;

    public ApiErrorMapper_Factory(Provider<ApiClient> apiClientProvider, Provider<Object> stringResolverProvider) {
        this.apiClientProvider = apiClientProvider;
        this.stringResolverProvider = stringResolverProvider;
    }
}
