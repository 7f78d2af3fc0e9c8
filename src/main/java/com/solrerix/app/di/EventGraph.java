package com.solrerix.app.di;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository;
import com.meldalor.core.sportbook.commons.disciplinecontent.domain.repository.DisciplineContentRepository;
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC;
import com.meldalor.signup.impl.domain.uc.SignUpProcessUrlUC;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The deep-link and event side of the singleton graph, written by hand like a Dagger component
 * (these {@code @Inject} constructors have no committed factory): the discipline aliases of the
 * site's sport pages (from the CMS, kept in their own database) and the sign-up process address.
 * Both are singletons; it takes the content, meta-info and feature bindings from the app graph.
 */
public final class EventGraph {
  private final Provider<IDisciplineContentRepository> disciplineContentRepositoryProvider;

  private final Provider<ISignUpProcessUrlUC> signUpProcessUrlUCProvider;

  public EventGraph(
      Provider<Context> contextProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.disciplineContentRepositoryProvider = DoubleCheck.provider(
        () -> new DisciplineContentRepository(contextProvider.get(), contentRepositoryProvider.get()));
    this.signUpProcessUrlUCProvider = DoubleCheck.provider(() -> new SignUpProcessUrlUC(
        contentRepositoryProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get()));
  }

  public IDisciplineContentRepository disciplineContentRepository() {
    return disciplineContentRepositoryProvider.get();
  }

  public ISignUpProcessUrlUC signUpProcessUrlUC() {
    return signUpProcessUrlUCProvider.get();
  }
}
