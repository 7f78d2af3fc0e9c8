/*
 * Builds RemotePlannedMessageExtractor instances for Dagger from two providers: a date format
 * factory and a remote ident process data source. The constructor, or the static create shorthand,
 * stores the providers. Each get call resolves both providers again and passes the results to
 * newInstance, which constructs a new extractor.
 */
package com.meldalor.restrictions.impl.ru.domain.internal;

import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.ident.commons.rubettery.domain.datasource.IRemoteIdentProcessDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemotePlannedMessageExtractor_Factory implements Factory<RemotePlannedMessageExtractor> {
  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IRemoteIdentProcessDataSource> remoteIdentProcessDataSourceProvider;

  public RemotePlannedMessageExtractor_Factory(
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IRemoteIdentProcessDataSource> remoteIdentProcessDataSourceProvider) {
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.remoteIdentProcessDataSourceProvider = remoteIdentProcessDataSourceProvider;
  }

  @Override
  public RemotePlannedMessageExtractor get() {
    // Java evaluates the arguments left to right, so the date format factory provider is asked
    // before the data source provider. A null provider given to the constructor is not caught
    // there and only fails here, with a NullPointerException.
    return newInstance(dateFormatFactoryProvider.get(), remoteIdentProcessDataSourceProvider.get());
  }

  public static RemotePlannedMessageExtractor_Factory create(
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IRemoteIdentProcessDataSource> remoteIdentProcessDataSourceProvider) {
    return new RemotePlannedMessageExtractor_Factory(dateFormatFactoryProvider, remoteIdentProcessDataSourceProvider);
  }

  public static RemotePlannedMessageExtractor newInstance(IDateFormatFactory dateFormatFactory,
      IRemoteIdentProcessDataSource remoteIdentProcessDataSource) {
    return new RemotePlannedMessageExtractor(dateFormatFactory, remoteIdentProcessDataSource);
  }
}
