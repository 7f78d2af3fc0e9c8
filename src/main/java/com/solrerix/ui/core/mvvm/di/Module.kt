package com.solrerix.ui.core.mvvm.di

import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.ui.core.mvvm.ViewModelScopes
import dagger.Provides

@dagger.Module
abstract class Module {

    companion object {

        /** A new set of scopes for every view model graph. */
        @Provides
        fun provideViewModelScopes(dispatchersProvider: IDispatchersProvider): ViewModelScopes =
            ViewModelScopes(dispatchersProvider)
    }
}
