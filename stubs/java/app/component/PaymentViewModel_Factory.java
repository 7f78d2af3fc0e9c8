// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.PaymentViewModel_Factory, which Maven Central
// does not serve: makes PaymentViewModel. Raw Factory, as AppComponent puts it into its class-keyed map through an
// erased builder.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() ignores all nine stored dependencies and returns a PaymentViewModel from its no-argument
 * constructor, whereas a Dagger-generated factory reads each provider and passes the values into
 * the view model's injected constructor.
 */
@SuppressWarnings("rawtypes")
public final class PaymentViewModel_Factory implements Factory {
    private final Object contextHolder;
    private final Provider<Object> stringResolverProvider;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> navigatorProvider;
    private final HolderModule_ProvideSettingsFactory settingsFactory;
    private final Provider<Object> runtimeSettingsProvider;
    private final Provider<?> keyStoreProvider;

    public PaymentViewModel_Factory(Object contextHolder, Provider<Object> stringResolverProvider, Provider<Object> eventLoggerProvider, Provider<HttpConfig> httpConfigProvider, Provider<ApiService> apiServiceProvider, Provider<Object> navigatorProvider, HolderModule_ProvideSettingsFactory settingsFactory, Provider<Object> runtimeSettingsProvider, Provider<?> keyStoreProvider) {
        this.contextHolder = contextHolder;
        this.stringResolverProvider = stringResolverProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.navigatorProvider = navigatorProvider;
        this.settingsFactory = settingsFactory;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
        this.keyStoreProvider = keyStoreProvider;
    }

    @Override
    public Object get() {
        return new PaymentViewModel();
    }
}
