package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context

import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * Declares what a feature needs from its host: an MVIKotlin StoreFactory, a dispatcher provider,
 * an Android Context and several services, all supplied by the implementer.
 */
internal interface FeatureDependencies {
    val tracker: DateUtil
    val settings: ApiKeyCipher
    val repository: PhoneNumberValidator
    val router: EmailValidator
    val logger: ErrorMapper
    val dispatchers: DispatcherProvider
    val storeFactory: StoreFactory
    val context: Context
    val clock: CryptoProvider
}
