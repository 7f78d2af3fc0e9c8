package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.contacts.impl.ui.view.ContactsFragment;
import com.meldalor.feature.contacts.impl.ui.viewmodel.ContactsViewModel;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

/**
 * The support contacts, written by hand: the view model over the profile, the session, the CMS
 * footer and settings entries, locale and theme, with a footer delegate of its own, and the
 * fragment injected with the members of its base and the host activity's intent handler.
 * Made by {@link BettingAppComponent}.
 */
final class ContactsGraph {

  ContactsGraph(final BettingAppComponent component, final ApplicationGraph app) {
    component.viewModelFactory().register(ContactsViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      UrlFormatter urlFormatter = new UrlFormatter();
      return new ContactsViewModel(scopes, component.schedulerProvider(),
          app.profileGraph.profileControllerProvider.get(), app.sessionControllerProvider.get(),
          app.splashGraph.contentRepository(), app.localeManagerProvider.get(), app.splashGraph.themeManager(),
          component.appMetaInfo(), app.appFeaturesProvider.get(), new ImageUrlFormatter(urlFormatter),
          FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
              app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
              new ImageUrlFormatter(urlFormatter)));
    });

    FragmentGraph.registerInjector(ContactsFragment.class, graph -> (MembersInjector<ContactsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });
  }
}
