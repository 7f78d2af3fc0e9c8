/*
 * Tells Dagger to build the drawer delegate by hand from the update use case, schedulers, scopes
 * and app meta info. Because the provider has no scope annotation, each request gets a new
 * delegate.
 */
package com.meldalor.appupdate.impl.di

import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate
import com.meldalor.appupdate.impl.ui.delegate.AppUpdateDrawerVMDelegate
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class AppUpdateDrawerVMDelegateModule {
    @Provides
    fun provideAppUpdateDrawerVMDelegate(
        appUpdateUC: IAppUpdateUC,
        schedulers: ISchedulerProvider,
        scopes: IScopesProvider,
        appMetaInfo: IAppMetaInfo,
    ): IAppUpdateDrawerVMDelegate = AppUpdateDrawerVMDelegate(appUpdateUC, schedulers, scopes, appMetaInfo)
}
