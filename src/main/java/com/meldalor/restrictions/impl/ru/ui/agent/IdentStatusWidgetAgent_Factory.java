/*
 * Supplies IdentStatusWidgetAgent instances for Dagger from two providers: a restriction use case
 * and a verification watcher. The constructor or create stores them, and each get call resolves
 * both, in that order, and builds a new agent through newInstance.
 */
package com.meldalor.restrictions.impl.ru.ui.agent;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC;
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentStatusWidgetAgent_Factory implements Factory<IdentStatusWidgetAgent> {
  /**
   * Both providers share the VerificationStatus and VerificationProcessStatus type arguments, and
   * the use case also carries RestrictionNavigationEvent, so only bindings with exactly these
   * types can be injected.
   */
  private final Provider<IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionUCProvider;

  private final Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider;

  public IdentStatusWidgetAgent_Factory(
      Provider<IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionUCProvider,
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider) {
    this.restrictionUCProvider = restrictionUCProvider;
    this.verificationWatcherProvider = verificationWatcherProvider;
  }

  @Override
  public IdentStatusWidgetAgent get() {
    // A fresh agent is made on every call. A null provider passed to the constructor is only
    // detected here, as a NullPointerException.
    return newInstance(restrictionUCProvider.get(), verificationWatcherProvider.get());
  }

  public static IdentStatusWidgetAgent_Factory create(
      Provider<IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionUCProvider,
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider) {
    return new IdentStatusWidgetAgent_Factory(restrictionUCProvider, verificationWatcherProvider);
  }

  public static IdentStatusWidgetAgent newInstance(
      IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> restrictionUC,
      IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus> verificationWatcher) {
    // Lets callers build an agent from objects they already hold, bypassing the providers
    // entirely.
    return new IdentStatusWidgetAgent(restrictionUC, verificationWatcher);
  }
}
