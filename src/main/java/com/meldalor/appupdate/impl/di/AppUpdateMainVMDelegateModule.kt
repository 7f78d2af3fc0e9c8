/*
 * Provides the main host's update delegate from the use case, schedulers and scopes. Dagger passes
 * them in one order and the constructor takes them in another, so the call reorders them, and the
 * unscoped provider makes a new delegate per request.
 */
package com.meldalor.appupdate.impl.di

import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate
import com.meldalor.appupdate.impl.ui.delegate.AppUpdateMainVMDelegate
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class AppUpdateMainVMDelegateModule {
    @Provides
    fun provideAppUpdateMainVMDelegate(
        scopes: IScopesProvider,
        schedulers: ISchedulerProvider,
        appUpdateUC: IAppUpdateUC,
    ): IAppUpdateMainVMDelegate = AppUpdateMainVMDelegate(appUpdateUC, schedulers, scopes)
}
