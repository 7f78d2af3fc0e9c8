/*
 * Builds SportUCMarketsMapper around a special-table extractor. get() reads the extractor provider
 * on each call and passes the result to newInstance, which calls the constructor.
 */
package com.meldalor.line.commons.domain.mapper;

import com.meldalor.line.commons.domain.extractor.ISportSpecialTableExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportUCMarketsMapper_Factory implements Factory<SportUCMarketsMapper> {
  private final Provider<ISportSpecialTableExtractor> specialTableExtractorProvider;

  public SportUCMarketsMapper_Factory(
      Provider<ISportSpecialTableExtractor> specialTableExtractorProvider) {
    this.specialTableExtractorProvider = specialTableExtractorProvider;
  }

  @Override
  public SportUCMarketsMapper get() {
    // No instance is cached here. Repeated calls yield separate mappers, each given whatever
    // extractor the provider returns at that moment.
    return newInstance(specialTableExtractorProvider.get());
  }

  public static SportUCMarketsMapper_Factory create(
      Provider<ISportSpecialTableExtractor> specialTableExtractorProvider) {
    return new SportUCMarketsMapper_Factory(specialTableExtractorProvider);
  }

  public static SportUCMarketsMapper newInstance(ISportSpecialTableExtractor specialTableExtractor) {
    return new SportUCMarketsMapper(specialTableExtractor);
  }
}
