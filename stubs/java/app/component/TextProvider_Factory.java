// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.TextProvider_Factory, which Maven Central
// does not serve: holds what AppComponent wires into it.
package app.component;

import javax.inject.Provider;

public final class TextProvider_Factory {
    private final Provider<Object> stringResolverProvider;

    public TextProvider_Factory(Provider<Object> stringResolverProvider) {
        this.stringResolverProvider = stringResolverProvider;
    }
}
