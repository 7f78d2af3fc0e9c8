package com.meldalor.ident.impl.ru.di.module

import com.welmedor.dadata.base.api.IDaDataHandle
import com.welmedor.dadata.base.impl.DaDataHandle
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

/** The DaData suggestions handle; the service's token is given by whoever makes the module. */
@Module
class DaDataModule(private val token: String) {

    @Provides
    fun provideDaDataHandle(httpClientBuilder: OkHttpClient.Builder): IDaDataHandle =
        DaDataHandle(token, httpClientBuilder)
}
