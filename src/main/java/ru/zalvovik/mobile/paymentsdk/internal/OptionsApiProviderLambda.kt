/*
 * Ignores its String argument and builds a new provider over the shared network module instance.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val OptionsApiProviderLambda = { it: String ->
    OptionsApiProvider(
        NetworkModule.instance,
    )
}
