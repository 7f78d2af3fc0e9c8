/*
 * Registers, as its construction's only effect, a saved-state view model factory for ChatViewModel
 * and a members injector for ChatFragment; it keeps no fields. Each view model takes ChatGraph's
 * DoubleCheck controller and notifications. It reads ChatGraph's unscoped messages and new-message
 * providers at creation, and builds its own scopes, formatters, footer delegate and screen helper.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.chat.commons.di.ScreenHelperModule;
import com.meldalor.feature.chat.commons.domain.usecase.UsedeskUserDataCacheUC;
import com.meldalor.feature.chat.impl.ui.view.ChatFragment;
import com.meldalor.feature.chat.impl.ui.viewmodel.ChatViewModel;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

/**
 * The support chat screen ({@code ChatPayload}, the support section's chat page), written by hand: its view model
 * over {@link ChatGraph}'s controller, messages, new message and notifications, the session, profile, CMS support
 * alert, locale, registration promo and a footer delegate of its own; the fragment injected with the members of its
 * base and the host activity's intent handler. Made by {@link BettingAppComponent}.
 */
final class ChatScreenGraph {

  ChatScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final ChatGraph chat) {
    // The lambda runs for each view model creation with the handle it is given. Every provider is
    // read then, not at registration.
    component.viewModelFactory().registerWithSavedState(ChatViewModel.class,
        (ViewModelFactory.SavedStateProvider<ChatViewModel>) handle -> {
          // The view model and its footer delegate share this one scopes object.
          ScopesProvider scopes = new ScopesProvider();
          // One URL formatter, shared by the footer delegate and the image URL formatter built on
          // it.
          UrlFormatter urlFormatter = new UrlFormatter();
          return new ChatViewModel(handle, scopes, component.schedulerProvider(), chat.chatControllerProvider.get(),
              chat.chatMessagesUCProvider.get(), chat.chatNewMessageUCProvider.get(), app.appFeaturesProvider.get(),
              app.splashGraph.contentRepository(), app.localeManagerProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              new ScreenHelperModule().provideScreenByTypeHelper(app.appFeaturesProvider.get(),
                  component.accountScreensGraph.signInScreensGraph.infoPageDataSourceProvider.get(),
                  app.splashGraph.themeManager(), component.appMetaInfo(), app.deviceInfoProvider.get()),
              component.appMetaInfo(), app.sessionControllerProvider.get(),
              new UsedeskUserDataCacheUC(component.context()), app.profileGraph.profileControllerProvider.get(),
              app.processGraph.registrationPromoUCProvider.get(),
              new DateFormatFactory(component.context(), app.clockProvider.get()), chat.chatNotificationsUCProvider.get());
        });

    // Runs for each fragment injection with that fragment's graph. The router, scopes and intent
    // handler therefore come from the fragment's own graph and activity.
    FragmentGraph.registerInjector(ChatFragment.class, graph -> (MembersInjector<ChatFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      // Built from the fragment graph's activity graph on each injection.
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });
  }
}
