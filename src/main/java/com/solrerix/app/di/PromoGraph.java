package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.feature.promo.impl.ui.viewmodel.PromoViewModel;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser;
import com.welmedor.markuprenderer.commons.ui.provider.MarkupViewObjectProvider;

/**
 * The promo page's view model, written by hand: the CMS page (`Content.UserPage` "promo") through the
 * content repository, rendered by the markup renderer, with a footer delegate of its own. No promo
 * fragment is in the first commit, so nothing shows it yet.
 */
final class PromoGraph {
  PromoGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash) {
    component.viewModelFactory().registerWithSavedState(PromoViewModel.class,
        (ViewModelFactory.SavedStateProvider<PromoViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return new PromoViewModel(handle, splash.contentRepository(), new MarkupViewObjectProvider(new MarkupParser()),
              app.localeManagerProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                  app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                  splash.contentRepository(), new ImageUrlFormatter(urlFormatter)),
              scopes, component.schedulerProvider());
        });
  }
}
