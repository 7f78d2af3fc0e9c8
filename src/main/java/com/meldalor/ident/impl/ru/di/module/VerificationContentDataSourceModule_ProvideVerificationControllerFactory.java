/*
 * Exposes a content data source under the wildcard type IVerificationContentDataSource<?, ?>. It
 * passes a fully typed source, keyed on VerificationStatus and VerificationStatusDescription, to
 * VerificationContentDataSourceModule.provideVerificationController. Code that asks for the
 * wildcard type gets whatever the module returns for that typed input, without having to name the
 * concrete status types. get resolves the typed source from its provider on every call and goes
 * through the static method, which refuses null.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationContentDataSourceModule_ProvideVerificationControllerFactory implements Factory<IVerificationContentDataSource<?, ?>> {
    private final VerificationContentDataSourceModule module;

    /**
     * The element type of this provider matches the type bound by the certain-typed factory of the
     * same module.
     */
    private final Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> verificationContentDataSourceProvider;

    public VerificationContentDataSourceModule_ProvideVerificationControllerFactory(VerificationContentDataSourceModule module,
                                                                                    Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>>
                                                                                            verificationContentDataSourceProvider) {
        this.module = module;
        this.verificationContentDataSourceProvider = verificationContentDataSourceProvider;
    }

    @Override
    public IVerificationContentDataSource<?, ?> get() {
        return provideVerificationController(module, verificationContentDataSourceProvider.get());
    }

    public static VerificationContentDataSourceModule_ProvideVerificationControllerFactory create(VerificationContentDataSourceModule module,
                                                                                                  Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>>
                                                                                                          verificationContentDataSourceProvider) {
        return new VerificationContentDataSourceModule_ProvideVerificationControllerFactory(module, verificationContentDataSourceProvider);
    }

    /**
     * The module receives the typed source, and its result is widened to wildcard parameters. A
     * null result raises a NullPointerException.
     */
    public static IVerificationContentDataSource<?, ?> provideVerificationController(VerificationContentDataSourceModule instance,
                                                                                     IVerificationContentDataSource<VerificationStatus,
                                                                                             VerificationStatusDescription> verificationContentDataSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationController(verificationContentDataSource));
    }
}
