/*
 * Fills the router and dispatchersProvider fields of a BaseBottomSheetDialogFragmentV2 after the
 * fragment already exists, because these fields are set directly rather than through a
 * constructor. create stores two providers. injectMembers takes one value from each provider and
 * hands both to the static setters, which callers can also use directly with values they already
 * hold.
 */
package com.solrerix.ui.core.mvvm;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
        })
public final class BaseBottomSheetDialogFragmentV2_MembersInjector<VM extends IViewModel>
implements MembersInjector<BaseBottomSheetDialogFragmentV2<VM>> {
    private final Provider<IRouter> routerProvider;

    private final Provider<IDispatchersProvider> dispatchersProvider;

    public BaseBottomSheetDialogFragmentV2_MembersInjector(Provider<IRouter> routerProvider,
            Provider<IDispatchersProvider> dispatchersProvider) {
        this.routerProvider = routerProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static <VM extends IViewModel> MembersInjector<BaseBottomSheetDialogFragmentV2<VM>> create(
            Provider<IRouter> routerProvider, Provider<IDispatchersProvider> dispatchersProvider) {
        return new BaseBottomSheetDialogFragmentV2_MembersInjector<VM>(routerProvider, dispatchersProvider);
    }

    @Override
    public void injectMembers(BaseBottomSheetDialogFragmentV2<VM> instance) {
        // Each injectMembers call asks both providers again, so injecting the same fragment twice
        // replaces both fields with whatever the providers return at that moment.
        injectRouter(instance, routerProvider.get());
        injectDispatchersProvider(instance, dispatchersProvider.get());
    }

    public static <VM extends IViewModel> void injectRouter(BaseBottomSheetDialogFragmentV2<VM> instance,
            IRouter router) {
        // Writes the field directly, so router must stay visible to this package; making it
        // private would stop this line from compiling.
        instance.router = router;
    }

    public static <VM extends IViewModel> void injectDispatchersProvider(BaseBottomSheetDialogFragmentV2<VM> instance,
            IDispatchersProvider dispatchersProvider) {
        instance.dispatchersProvider = dispatchersProvider;
    }
}
