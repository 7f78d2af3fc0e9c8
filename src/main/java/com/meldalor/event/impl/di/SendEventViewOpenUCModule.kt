/*
 * Makes Dagger supply the injected SendEventViewOpenUC wherever ISendEventViewOpenUC is requested.
 */
package com.meldalor.event.impl.di

import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC

import dagger.Binds
import dagger.Module

@Module
interface SendEventViewOpenUCModule {
    @Binds
    fun bindSendEventViewOpenUC(impl: SendEventViewOpenUC): ISendEventViewOpenUC
}
