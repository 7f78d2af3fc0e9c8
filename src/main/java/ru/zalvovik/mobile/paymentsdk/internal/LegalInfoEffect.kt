/*
 * Closed set of effects: OpenUrl, which carries its URL, or CloseEffect.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal sealed class LegalInfoEffect {

    internal data class OpenUrl(val url: String) : LegalInfoEffect()

    internal object CloseEffect : LegalInfoEffect()
}
