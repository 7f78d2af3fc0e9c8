package com.meldalor.feature.helpcenter.impl.view;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.navigation.api.domain.IIntentHandler;

/**
 * The field injection of {@link HelpCenterFragment}'s own members, in the shape Dagger generates
 * it (the base fragment's members go through BaseFragment_MembersInjector).
 */
public final class HelpCenterFragment_MembersInjector {
  private HelpCenterFragment_MembersInjector() {
  }

  public static void injectAppFeatures(HelpCenterFragment instance, IAppFeatures appFeatures) {
    instance.setAppFeatures(appFeatures);
  }

  public static void injectIntentHandler(HelpCenterFragment instance, IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }
}
