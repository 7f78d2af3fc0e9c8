/*
 * Internal Dagger module that binds the sport repository and its mapper to their interfaces. Code
 * outside this module cannot refer to it.
 */
package com.meldalor.line.commons.di.module

import com.meldalor.line.commons.domain.mapper.ISportRepositoryMapper
import com.meldalor.line.commons.domain.mapper.SportRepositoryMapper
import com.meldalor.line.commons.domain.repository.ISportRepository
import com.meldalor.line.commons.domain.repository.SportRepository

import dagger.Binds

import javax.inject.Singleton

@dagger.Module
internal abstract class SportRepositoryModule {
    @Binds
    @Singleton
    abstract fun bindRepository(repository: SportRepository): ISportRepository

    /**
     * This binding is unscoped, unlike the repository binding, so each injection may receive a new
     * mapper instance.
     */
    @Binds
    abstract fun bindMapper(repository: SportRepositoryMapper): ISportRepositoryMapper
}
