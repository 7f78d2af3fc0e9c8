// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.OkHttpFactory, which Maven Central
// does not serve: provides the HttpClientHolder of the graph.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OkHttpFactory implements Factory<HttpClientHolder> {
    private final StorageModule storageModule;
    private final Provider<Object> runtimeSettingsProvider;

    public OkHttpFactory(StorageModule storageModule, Provider<Object> runtimeSettingsProvider) {
        this.storageModule = storageModule;
        this.runtimeSettingsProvider = runtimeSettingsProvider;
    }

    @Override
    public HttpClientHolder get() {
        return new HttpClientHolder();
    }
}
