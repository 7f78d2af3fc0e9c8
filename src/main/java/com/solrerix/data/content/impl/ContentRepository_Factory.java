/*
 * Supplies ContentRepository instances that wrap an IContentRepositoryRx, resolving that
 * dependency through its Provider only when get() runs and constructing a new repository on each
 * call rather than reusing one.
 */
package com.solrerix.data.content.impl;

import com.meldalor.core.content.api.domain.IContentRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentRepository_Factory implements Factory<ContentRepository> {
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  public ContentRepository_Factory(Provider<IContentRepositoryRx> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public ContentRepository get() {
    return newInstance(contentRepositoryProvider.get());
  }

  public static ContentRepository_Factory create(
      Provider<IContentRepositoryRx> contentRepositoryProvider) {
    return new ContentRepository_Factory(contentRepositoryProvider);
  }

  /**
   * Lets callers that already hold the Rx repository build a ContentRepository without going
   * through a Provider.
   */
  public static ContentRepository newInstance(IContentRepositoryRx contentRepository) {
    return new ContentRepository(contentRepository);
  }
}
