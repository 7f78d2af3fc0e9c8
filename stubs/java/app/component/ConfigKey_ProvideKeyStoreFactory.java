// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ConfigKey_ProvideKeyStoreFactory, which Maven Central
// does not serve: provides the KeyStore of the graph.
package app.component;

import dagger.internal.Factory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import javax.inject.Provider;

public final class ConfigKey_ProvideKeyStoreFactory implements Factory<KeyStore> {
    private final ConfigKey configKey;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<Object> eventLoggerProvider;

    public ConfigKey_ProvideKeyStoreFactory(ConfigKey configKey, Provider<HttpConfig> httpConfigProvider, Provider<Object> eventLoggerProvider) {
        this.configKey = configKey;
        this.httpConfigProvider = httpConfigProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override
    public KeyStore get() {
        try {
            return KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }
}
