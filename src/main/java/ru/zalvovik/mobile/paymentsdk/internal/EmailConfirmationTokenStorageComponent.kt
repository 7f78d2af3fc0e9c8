package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context

/**
 * The e-mail change grant token, kept encrypted in the SDK's preferences ([EncryptedTokenStorage]) and made
 * on first use.
 */
internal class EmailConfirmationTokenStorageComponent {

    val tokenStorage: Lazy<EncryptedTokenStorage> = lazy {
        val appDependencies = AppDependencies.getInstance()
        EncryptedTokenStorage(appDependencies.clock, appDependencies.context.applicationContext as Context)
    }
}
