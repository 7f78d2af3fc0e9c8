// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.BonusesViewModel_Factory, which Maven Central
// does not serve: makes BonusesViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class BonusesViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> runtimeSettingsProvider;

    public BonusesViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<ApiService> apiServiceProvider, Provider<Object> runtimeSettingsProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
    }

    @Override
    public Object get() {
        return new BonusesViewModel();
    }
}
