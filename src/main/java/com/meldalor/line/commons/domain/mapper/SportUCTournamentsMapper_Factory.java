/*
 * Builds SportUCTournamentsMapper from a markets mapper, an events mapper and a special-table
 * extractor. get() reads all three providers on each call and passes them to newInstance, which
 * calls the constructor. SportUCMarketsMapper_Factory requests the same extractor type, so both
 * mappers may hold an extractor from one binding.
 */
package com.meldalor.line.commons.domain.mapper;

import com.meldalor.line.commons.domain.extractor.ISportSpecialTableExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportUCTournamentsMapper_Factory implements Factory<SportUCTournamentsMapper> {
  private final Provider<ISportUCMarketsMapper> marketsMapperProvider;

  private final Provider<ISportUCEventsMapper> eventsMapperProvider;

  private final Provider<ISportSpecialTableExtractor> specialTableExtractorProvider;

  public SportUCTournamentsMapper_Factory(
      Provider<ISportUCMarketsMapper> marketsMapperProvider,
      Provider<ISportUCEventsMapper> eventsMapperProvider,
      Provider<ISportSpecialTableExtractor> specialTableExtractorProvider) {
    this.marketsMapperProvider = marketsMapperProvider;
    this.eventsMapperProvider = eventsMapperProvider;
    this.specialTableExtractorProvider = specialTableExtractorProvider;
  }

  @Override
  public SportUCTournamentsMapper get() {
    // The providers are read in declaration order, and if one throws, the rest are not read and no
    // mapper is built. Each successful call yields a new mapper.
    return newInstance(marketsMapperProvider.get(), eventsMapperProvider.get(), specialTableExtractorProvider.get());
  }

  public static SportUCTournamentsMapper_Factory create(
      Provider<ISportUCMarketsMapper> marketsMapperProvider,
      Provider<ISportUCEventsMapper> eventsMapperProvider,
      Provider<ISportSpecialTableExtractor> specialTableExtractorProvider) {
    return new SportUCTournamentsMapper_Factory(marketsMapperProvider, eventsMapperProvider, specialTableExtractorProvider);
  }

  public static SportUCTournamentsMapper newInstance(ISportUCMarketsMapper marketsMapper,
      ISportUCEventsMapper eventsMapper, ISportSpecialTableExtractor specialTableExtractor) {
    return new SportUCTournamentsMapper(marketsMapper, eventsMapper, specialTableExtractor);
  }
}
