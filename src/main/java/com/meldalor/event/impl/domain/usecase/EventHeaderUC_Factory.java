/*
 * Assembles EventHeaderUC, the use case with the widest set of dependencies in this group: event
 * data, session state, visual and audio translation agents, broadcast lookup, picture-in-picture
 * and mute control, onboarding, in-app popups, date formatting, betting and statistics. Fifteen
 * providers are kept from construction onward. Each get() resolves them all in declaration order
 * and forwards them to newInstance, which calls the constructor, so every call yields a separate
 * EventHeaderUC.
 */
package com.meldalor.event.impl.domain.usecase;

import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.logo.ILogoMapper;
import com.meldalor.event.api.domain.agent.IAudioTranslationAgent;
import com.meldalor.event.api.domain.agent.IEventAgent;
import com.meldalor.event.api.domain.agent.IVisualTranslationAgent;
import com.meldalor.event.api.domain.controller.IPictureInPictureController;
import com.meldalor.event.api.domain.controller.ITranslationMuteController;
import com.meldalor.event.commons.domain.provider.IBroadcastProvider;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.onboarding.api.domain.IOnboardingController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventHeaderUC_Factory implements Factory<EventHeaderUC> {
  private final Provider<IEventAgent> eventAgentProvider;

  /**
   * Depends on the nested Watcher type rather than the whole ISessionController, so only that
   * narrower interface is injected.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IVisualTranslationAgent> visualTranslationAgentProvider;

  /**
   * Despite the field name, the provider yields the nested IEventViewTranslation type of
   * IAudioTranslationAgent, not IAudioTranslationAgent itself.
   */
  private final Provider<IAudioTranslationAgent.IEventViewTranslation> audioTranslationAgentProvider;

  private final Provider<IBroadcastProvider> broadcastProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ILogoMapper> logoMapperProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IPictureInPictureController> pipControllerProvider;

  /**
   * Like the audio translation field, it uses the nested IEventView type of
   * ITranslationMuteController, so the binding must be registered for that nested interface.
   */
  private final Provider<ITranslationMuteController.IEventView> translationMuteControllerProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  /**
   * Typed to the concrete EventStatisticsUC class rather than an interface, unlike most
   * dependencies here. Any provider able to produce that class can be supplied, and its
   * construction cost is paid inside this factory's get().
   */
  private final Provider<EventStatisticsUC> eventStatisticsUCProvider;

  private final Provider<IBetUC> betUCProvider;

  /**
   * Only stores the providers. No provider is called until get(), so building this factory does
   * not build any dependency.
   */
  public EventHeaderUC_Factory(Provider<IEventAgent> eventAgentProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IVisualTranslationAgent> visualTranslationAgentProvider,
      Provider<IAudioTranslationAgent.IEventViewTranslation> audioTranslationAgentProvider,
      Provider<IBroadcastProvider> broadcastProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILogoMapper> logoMapperProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IPictureInPictureController> pipControllerProvider,
      Provider<ITranslationMuteController.IEventView> translationMuteControllerProvider,
      Provider<IOnboardingController> onboardingControllerProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<EventStatisticsUC> eventStatisticsUCProvider, Provider<IBetUC> betUCProvider) {
    this.eventAgentProvider = eventAgentProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.visualTranslationAgentProvider = visualTranslationAgentProvider;
    this.audioTranslationAgentProvider = audioTranslationAgentProvider;
    this.broadcastProvider = broadcastProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.logoMapperProvider = logoMapperProvider;
    this.schedulerProvider = schedulerProvider;
    this.pipControllerProvider = pipControllerProvider;
    this.translationMuteControllerProvider = translationMuteControllerProvider;
    this.onboardingControllerProvider = onboardingControllerProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.eventStatisticsUCProvider = eventStatisticsUCProvider;
    this.betUCProvider = betUCProvider;
  }

  @Override
  public EventHeaderUC get() {
    // All fifteen providers are called on every invocation, left to right. If
    // eventStatisticsUCProvider builds its object fresh each time, each header use case also
    // brings a new EventStatisticsUC along with that object's own dependencies.
    return newInstance(eventAgentProvider.get(), sessionWatcherProvider.get(), visualTranslationAgentProvider.get(), audioTranslationAgentProvider.get(), broadcastProvider.get(), appFeaturesProvider.get(), logoMapperProvider.get(), schedulerProvider.get(), pipControllerProvider.get(), translationMuteControllerProvider.get(), onboardingControllerProvider.get(), inAppMessagingPopupsUCProvider.get(), dateFormatFactoryProvider.get(), eventStatisticsUCProvider.get(), betUCProvider.get());
  }

  public static EventHeaderUC_Factory create(Provider<IEventAgent> eventAgentProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IVisualTranslationAgent> visualTranslationAgentProvider,
      Provider<IAudioTranslationAgent.IEventViewTranslation> audioTranslationAgentProvider,
      Provider<IBroadcastProvider> broadcastProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILogoMapper> logoMapperProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IPictureInPictureController> pipControllerProvider,
      Provider<ITranslationMuteController.IEventView> translationMuteControllerProvider,
      Provider<IOnboardingController> onboardingControllerProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<EventStatisticsUC> eventStatisticsUCProvider, Provider<IBetUC> betUCProvider) {
    // Same as the constructor. The long parameter list must stay in the same order as the fields
    // and the get() call.
    return new EventHeaderUC_Factory(eventAgentProvider, sessionWatcherProvider, visualTranslationAgentProvider, audioTranslationAgentProvider, broadcastProvider, appFeaturesProvider, logoMapperProvider, schedulerProvider, pipControllerProvider, translationMuteControllerProvider, onboardingControllerProvider, inAppMessagingPopupsUCProvider, dateFormatFactoryProvider, eventStatisticsUCProvider, betUCProvider);
  }

  /**
   * Parameter order must track the EventHeaderUC constructor one for one. Several neighbouring
   * parameters are distinct interfaces, so most misorderings fail to compile, but newly added
   * parameters of the same type would not.
   */
  public static EventHeaderUC newInstance(IEventAgent eventAgent,
      ISessionController.Watcher sessionWatcher,
      IVisualTranslationAgent visualTranslationAgent,
      IAudioTranslationAgent.IEventViewTranslation audioTranslationAgent, IBroadcastProvider broadcastProvider,
      IAppFeatures appFeatures, ILogoMapper logoMapper, ISchedulerProvider schedulerProvider,
      IPictureInPictureController pipController, ITranslationMuteController.IEventView translationMuteController,
      IOnboardingController onboardingController,
      IInAppMessagingPopupsUC inAppMessagingPopupsUC, IDateFormatFactory dateFormatFactory,
      EventStatisticsUC eventStatisticsUC, IBetUC betUC) {
    // No validation is done here. Nulls passed directly to newInstance reach the EventHeaderUC
    // constructor unchanged.
    return new EventHeaderUC(eventAgent, sessionWatcher, visualTranslationAgent, audioTranslationAgent, broadcastProvider, appFeatures, logoMapper, schedulerProvider, pipController, translationMuteController, onboardingController, inAppMessagingPopupsUC, dateFormatFactory, eventStatisticsUC, betUC);
  }
}
