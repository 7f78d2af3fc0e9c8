// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HelpViewModel_Factory, which Maven Central
// does not serve: makes HelpViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class HelpViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final TextProvider_Factory textProvider;
    private final Provider<ApiService> apiServiceProvider;

    public HelpViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, TextProvider_Factory textProvider, Provider<ApiService> apiServiceProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.textProvider = textProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public Object get() {
        return new HelpViewModel();
    }
}
