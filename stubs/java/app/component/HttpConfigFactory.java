// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.HttpConfigFactory, which Maven Central
// does not serve: provides the HttpConfig of the graph.
package app.component;

import dagger.internal.Factory;

public final class HttpConfigFactory implements Factory<HttpConfig> {
    private final HolderModule holderModule;

    public HttpConfigFactory(HolderModule holderModule) {
        this.holderModule = holderModule;
    }

    @Override
    public HttpConfig get() {
        return new HttpConfig();
    }
}
