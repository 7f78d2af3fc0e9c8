// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.PaymentMethods_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

/**
 * Only stores the six wired dependencies and offers no get(), unlike a Dagger-generated _Factory,
 * which implements Factory and builds its type.
 */
public final class PaymentMethods_Factory {
    private final HolderModule_ProvideCardsFactory cardsFactory;
    private final HolderModule_ProvideAccountsFactory accountsFactory;
    private final BalanceMapper_Factory balanceMapper;
    private final Provider<Object> stringResolverProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final HolderModule_ProvideSettingsFactory settingsFactory;

    public PaymentMethods_Factory(HolderModule_ProvideCardsFactory cardsFactory, HolderModule_ProvideAccountsFactory accountsFactory, BalanceMapper_Factory balanceMapper, Provider<Object> stringResolverProvider, Provider<HttpConfig> httpConfigProvider, HolderModule_ProvideSettingsFactory settingsFactory) {
        this.cardsFactory = cardsFactory;
        this.accountsFactory = accountsFactory;
        this.balanceMapper = balanceMapper;
        this.stringResolverProvider = stringResolverProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.settingsFactory = settingsFactory;
    }
}
