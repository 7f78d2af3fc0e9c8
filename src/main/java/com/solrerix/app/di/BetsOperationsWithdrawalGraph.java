package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.solrerix.betsoperationswithdrawal.api.ui.utils.IManualPagingUpdater;
import com.solrerix.betsoperationswithdrawal.impl.ui.view.BetsOperationsWithdrawalFragment;
import com.solrerix.betsoperationswithdrawal.impl.ui.view.BetsOperationsWithdrawalFragment_MembersInjector;
import com.solrerix.betsoperationswithdrawal.impl.ui.viewmodel.BetsOperationsWithdrawalViewModel;
import com.solrerix.betsoperationswithdrawal.impl.ui.viewmodel.BetsOperationsWithdrawalViewModel_Factory;


/**
 * The bets, operations and withdrawals tabs (the side menu's and the deep link's history screen):
 * its view model through its committed factory, its fragment through its committed members
 * injector with the bets history page's paging updater. Made by {@link BettingAppComponent}.
 */
public final class BetsOperationsWithdrawalGraph {

  BetsOperationsWithdrawalGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final IManualPagingUpdater manualPagingUpdater) {
    component.viewModelFactory().registerWithSavedState(BetsOperationsWithdrawalViewModel.class,
        (ViewModelFactory.SavedStateProvider<BetsOperationsWithdrawalViewModel>) handle ->
            BetsOperationsWithdrawalViewModel_Factory.newInstance(handle, new ScopesProvider(), component.schedulerProvider()));

    FragmentGraph.registerInjector(BetsOperationsWithdrawalFragment.class,
        graph -> BetsOperationsWithdrawalFragment_MembersInjector.create(
            graph.fragmentScopesProvider(), graph.routerProvider(), splash::themeManager, component::appMetaInfo,
            () -> manualPagingUpdater, app.appFeaturesProvider));
  }
}
