// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ViewModelProviderFactory_Factory, which
// Maven Central does not serve: makes the ViewModelFactory that the SDK's screens take their view models from.
package app.component;

import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

public final class ViewModelProviderFactory_Factory<T> implements Factory<ViewModelFactory<T>> {
    private final MapProviderFactory<?, ?> viewModelMap;

    public ViewModelProviderFactory_Factory(MapProviderFactory<?, ?> viewModelMap) {
        this.viewModelMap = viewModelMap;
    }

    @Override
    public ViewModelFactory<T> get() {
        return new ViewModelFactory<>(viewModelMap.get());
    }
}
