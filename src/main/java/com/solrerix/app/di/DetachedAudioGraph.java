package com.solrerix.app.di;

import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.event.impl.ui.delegate.audiotranslation.DetachedAudioTranslationViewDelegate_Factory;
import com.meldalor.navigation.api.IRouter;
import com.solrerix.event.impl.ui.service.AudioTranslationService;
import com.solrerix.event.impl.ui.service.AudioTranslationService_MembersInjector;

import javax.inject.Provider;

/**
 * The audio translation that plays on after its event page is left, written by hand: the playback
 * service (its player notification) injected from {@link EventTranslationGraph}'s detached
 * translation and the push part's pending intents, and the main host's view delegate of the small
 * player, made over the host's router.
 */
@SuppressWarnings("unchecked")
public final class DetachedAudioGraph {
  DetachedAudioGraph(BettingAppComponent component, EventTranslationGraph translations, PushGraph push) {
    component.registerMembersInjector(AudioTranslationService.class,
        AudioTranslationService_MembersInjector.create(translations::detachedTranslation,
            push.navigationPendingIntentFactoryProvider));
  }

  /** The small player's view delegate of a host activity, opening the event through {@code routerProvider}. */
  public Provider<IDetachedAudioTranslationViewDelegate> viewDelegateProvider(Provider<IRouter> routerProvider) {
    return (Provider<IDetachedAudioTranslationViewDelegate>) (Provider<?>)
        DetachedAudioTranslationViewDelegate_Factory.create(routerProvider);
  }
}
