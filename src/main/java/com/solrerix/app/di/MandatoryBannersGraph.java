package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment_MembersInjector;
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.view.MandatoryBookmakerBannersDialogFragment;
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.viewmodel.MandatoryBookmakerBannersViewModel;
import com.solrerix.data.content.impl.ContentRepository;
import com.solrerix.domain.mandatorybookmakerbanners.impl.GetMandatoryBookmakerBannersUC;

import dagger.MembersInjector;

/**
 * The mandatory bookmaker banners sheet, written by hand: its view model on the banners use case
 * (the CMS content through the splash's content repository) and the app's locale, and the sheet
 * injected with its base's router, the host activity's intent handler and the app features.
 */
final class MandatoryBannersGraph {
  MandatoryBannersGraph(final BettingAppComponent component, final ApplicationGraph app) {
    component.viewModelFactory().register(MandatoryBookmakerBannersViewModel.class,
        () -> new MandatoryBookmakerBannersViewModel(new ScopesProvider(), component.schedulerProvider(),
            new GetMandatoryBookmakerBannersUC(new ContentRepository(app.splashGraph.contentRepository())),
            app.localeManagerProvider.get()));

    FragmentGraph.registerInjector(MandatoryBookmakerBannersDialogFragment.class,
        graph -> (MembersInjector<MandatoryBookmakerBannersDialogFragment>) instance -> {
          BaseBareBottomSheetDialogFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
          instance.appFeatures = app.appFeaturesProvider.get();
        });
  }
}
