/*
 * Dagger module that binds SportDataSource as the ISportDataSource implementation.
 */
package com.meldalor.line.commons.di.module

import com.meldalor.line.commons.network.datasource.ISportDataSource
import com.meldalor.line.commons.network.datasource.SportDataSource

import dagger.Binds

import javax.inject.Singleton

@dagger.Module
abstract class SportDataSourceModule {
    @Binds
    @Singleton
    abstract fun bindDataSource(dataSource: SportDataSource): ISportDataSource
}
