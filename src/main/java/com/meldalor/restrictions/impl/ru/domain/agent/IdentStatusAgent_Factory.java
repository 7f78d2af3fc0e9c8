/*
 * Builds IdentStatusAgent objects for Dagger injection by holding one Provider for each of its
 * three constructor dependencies and resolving them only when an agent is requested. The injection
 * graph calls create once to wire the providers and then calls get each time an agent is needed.
 * newInstance serves callers that already hold the resolved watcher, data source and locale
 * manager.
 */
package com.meldalor.restrictions.impl.ru.domain.agent;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentStatusAgent_Factory implements Factory<IdentStatusAgent> {
  /**
   * The two type arguments fix the status and process-status types, so the watcher matches the
   * agent's first constructor parameter exactly.
   */
  private final Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider;

  private final Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> verificationContentDataSourceProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  public IdentStatusAgent_Factory(
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider,
      Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> verificationContentDataSourceProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    // No null checks happen here, so a null provider is noticed only as a NullPointerException
    // when get runs.
    this.verificationWatcherProvider = verificationWatcherProvider;
    this.verificationContentDataSourceProvider = verificationContentDataSourceProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public IdentStatusAgent get() {
    // Each call builds a new agent and asks every provider again, left to right in parameter
    // order; whether the dependencies themselves are fresh or shared depends on how each Provider
    // is scoped.
    return new IdentStatusAgent(
        verificationWatcherProvider.get(),
        verificationContentDataSourceProvider.get(),
        localeManagerProvider.get());
  }

  /**
   * Static entry that wires this factory; it only stores the providers and resolves none of them.
   */
  public static IdentStatusAgent_Factory create(
      Provider<IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>> verificationWatcherProvider,
      Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> verificationContentDataSourceProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    return new IdentStatusAgent_Factory(verificationWatcherProvider, verificationContentDataSourceProvider, localeManagerProvider);
  }

  /** Proxies {@link IdentStatusAgent#IdentStatusAgent(IVerificationController.Watcher, IVerificationContentDataSource, ILocaleManager)}. */
  public static IdentStatusAgent newInstance(IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus> verificationWatcher, IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription> verificationContentDataSource, ILocaleManager localeManager) {
    // Skips the providers entirely, so the caller chooses the dependency instances.
    return new IdentStatusAgent(verificationWatcher, verificationContentDataSource, localeManager);
  }
}
