// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ViewModelFactory_Factory, which Maven
// Central does not serve: makes a ViewModelFactory over AppComponent's view model map.
package app.component;

import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

public final class ViewModelFactory_Factory<T> implements Factory<ViewModelFactory<T>> {
    private final MapProviderFactory<?, ?> viewModelMap;

    public ViewModelFactory_Factory(MapProviderFactory<?, ?> viewModelMap) {
        this.viewModelMap = viewModelMap;
    }

    public static <T> ViewModelFactory_Factory<T> create(MapProviderFactory<?, ?> viewModelMap) {
        return new ViewModelFactory_Factory<>(viewModelMap);
    }

    @Override
    public ViewModelFactory<T> get() {
        return new ViewModelFactory<>(viewModelMap.get());
    }
}
