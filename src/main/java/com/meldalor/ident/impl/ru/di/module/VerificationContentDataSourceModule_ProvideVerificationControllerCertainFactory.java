/*
 * Supplies the IVerificationContentDataSource typed on VerificationStatus and
 * VerificationStatusDescription.
 * VerificationContentDataSourceModule.provideVerificationControllerCertain builds it from a
 * content repository and a status description colour resolver. get asks the repository provider
 * first and the resolver provider second, then delegates to the static
 * provideVerificationControllerCertain, which refuses a null result. The type it binds is exactly
 * the input type that the wildcard-typed data source factory of the same module takes.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource;
import com.meldalor.ident.api.domain.datasource.IVerificationStatusDescriptionColorResolver;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationContentDataSourceModule_ProvideVerificationControllerCertainFactory implements Factory<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> {
    private final VerificationContentDataSourceModule module;

    private final Provider<IContentRepositoryRx> contentRepositoryProvider;

    /**
     * The resolver is parameterised on VerificationStatus, the same status type as the data source
     * this factory produces.
     */
    private final Provider<IVerificationStatusDescriptionColorResolver<VerificationStatus>> colorResolverProvider;

    public VerificationContentDataSourceModule_ProvideVerificationControllerCertainFactory(VerificationContentDataSourceModule module,
                                                                                           Provider<IContentRepositoryRx> contentRepositoryProvider,
                                                                                           Provider<IVerificationStatusDescriptionColorResolver<VerificationStatus>> colorResolverProvider) {
        this.module = module;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.colorResolverProvider = colorResolverProvider;
    }

    /**
     * Both providers are resolved on every call, repository first and resolver second. No value is
     * kept between calls.
     */
    @Override
    public IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription> get() {
        return provideVerificationControllerCertain(module, contentRepositoryProvider.get(), colorResolverProvider.get());
    }

    public static VerificationContentDataSourceModule_ProvideVerificationControllerCertainFactory create(VerificationContentDataSourceModule module,
                                                                                                        Provider<IContentRepositoryRx> contentRepositoryProvider,
                                                                                                        Provider<IVerificationStatusDescriptionColorResolver<VerificationStatus>> colorResolverProvider) {
        return new VerificationContentDataSourceModule_ProvideVerificationControllerCertainFactory(
            module, contentRepositoryProvider, colorResolverProvider);
    }

    /**
     * Static form that can be used without a factory instance. A null from the module method ends
     * in a NullPointerException rather than a null binding.
     */
    public static IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription> provideVerificationControllerCertain(
            VerificationContentDataSourceModule instance, IContentRepositoryRx contentRepository,
            IVerificationStatusDescriptionColorResolver<VerificationStatus> colorResolver) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationControllerCertain(contentRepository, colorResolver));
    }
}
