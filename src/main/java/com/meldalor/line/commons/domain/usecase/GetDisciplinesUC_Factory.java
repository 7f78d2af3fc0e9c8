/*
 * Supplies GetDisciplinesUC to Dagger by resolving one ISportRepository provider on every get()
 * and passing it to a new use case through newInstance; the provider is held unread until then.
 */
package com.meldalor.line.commons.domain.usecase;

import com.meldalor.line.commons.domain.repository.ISportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDisciplinesUC_Factory implements Factory<GetDisciplinesUC> {
  private final Provider<ISportRepository> sportRepositoryProvider;

  public GetDisciplinesUC_Factory(Provider<ISportRepository> sportRepositoryProvider) {
    this.sportRepositoryProvider = sportRepositoryProvider;
  }

  @Override
  public GetDisciplinesUC get() {
    // Each call builds a fresh GetDisciplinesUC, even when the provider returns the same
    // repository every time.
    return newInstance(sportRepositoryProvider.get());
  }

  public static GetDisciplinesUC_Factory create(
      Provider<ISportRepository> sportRepositoryProvider) {
    return new GetDisciplinesUC_Factory(sportRepositoryProvider);
  }

  public static GetDisciplinesUC newInstance(ISportRepository sportRepository) {
    return new GetDisciplinesUC(sportRepository);
  }
}
