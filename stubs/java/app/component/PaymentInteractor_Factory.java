// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.PaymentInteractor_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

/**
 * Stores its eight wired dependencies and has no get(), so nothing can be built from it, whereas
 * Dagger's generated _Factory classes implement Factory and construct their type in get().
 */
public final class PaymentInteractor_Factory {
    private final HolderModule_ProvideCardsFactory cardsFactory;
    private final HolderModule_ProvideAccountsFactory accountsFactory;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Object> stringResolverProvider;
    private final CardMapper_Factory cardMapper;
    private final Provider<Object> eventLoggerProvider;
    private final Provider<?> keyStoreProvider;
    private final Provider<HttpConfig> httpConfigProvider;

    public PaymentInteractor_Factory(HolderModule_ProvideCardsFactory cardsFactory, HolderModule_ProvideAccountsFactory accountsFactory, Provider<ApiService> apiServiceProvider, Provider<Object> stringResolverProvider, CardMapper_Factory cardMapper, Provider<Object> eventLoggerProvider, Provider<?> keyStoreProvider, Provider<HttpConfig> httpConfigProvider) {
        this.cardsFactory = cardsFactory;
        this.accountsFactory = accountsFactory;
        this.apiServiceProvider = apiServiceProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.cardMapper = cardMapper;
        this.eventLoggerProvider = eventLoggerProvider;
        this.keyStoreProvider = keyStoreProvider;
        this.httpConfigProvider = httpConfigProvider;
    }
}
