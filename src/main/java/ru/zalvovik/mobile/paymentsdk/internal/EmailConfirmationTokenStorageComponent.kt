package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context

/**
 * The e-mail change grant token, kept encrypted in the SDK's preferences ([TokenStorage2]) and made
 * on first use.
 */
internal class EmailConfirmationTokenStorageComponent {

    val tokenStorage: Lazy<TokenStorage2> = lazy {
        val appDependencies = AppDependencies.getInstance()
        TokenStorage2(appDependencies.clock, appDependencies.context.applicationContext as Context)
    }
}
