// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ViewModelFactory, which Maven Central
// does not serve: the view model factory of the graph, over its class-keyed map of view model providers.
package app.component;

import java.util.Map;

public final class ViewModelFactory<T> {
    private final Map<?, ?> viewModelProviders;

    public ViewModelFactory(Map<?, ?> viewModelProviders) {
        this.viewModelProviders = viewModelProviders;
    }
}
