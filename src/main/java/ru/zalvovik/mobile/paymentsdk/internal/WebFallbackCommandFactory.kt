/*
 * Builds a JavaScript command for a WebView widget fallback from raw resources. The index template
 * becomes the html. A URL made from the server's fallback base, the payment id and the decrypted
 * key becomes the base URL. An environment file chosen by server kind becomes the page callback.
 * Each call reads the resources again.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context

import ru.zalvovik.mobile.paymentsdk.R

/**
 * Фабрика, создающая [PaymentActionsState.JsCommand] с html-контентом, в который подставлены данные для запуска виджета в WebView.
 */
internal class WebFallbackCommandFactory(
    private val paymentId: String,
    private val context: Context,
    private val apiKeyDecryptor: ApiKeyCipher,
    loggerFactory: LoggerFactory,
) {
    private val logger = loggerFactory.createLogger(tag = "WebFallbackCommandFactory")

    fun createCommand(): PaymentActionsState.JsCommand {
        // use closes the resource stream even when reading fails, and the bytes are decoded as
        // UTF-8.
        val template = context
            .resources
            .openRawResource(R.raw.cp_web_fallback_index)
            .use { it.readBytes() }
            .toString(Charsets.UTF_8)

        val url = InternalZalvovikPaymentSdk.server.webFallbackBaseUrl +
                "?paymentId=${paymentId}" +
                "&initializationKey=${apiKeyDecryptor.decrypt(InternalZalvovikPaymentSdk.apiKey)}"

        // Production is checked first, so isDemo is consulted only for non-production servers.
        val env = if (InternalZalvovikPaymentSdk.server.isProd()) {
            logger.logInfo {
                return@logInfo "use prod configuration for widget"
            }
            context
                .resources
                .openRawResource(R.raw.cp_web_fallback_prod)
                .use { it.readBytes() }
                .toString(Charsets.UTF_8)
        } else {
            val stageEnv = context
                .resources
                .openRawResource(R.raw.cp_web_fallback_stage)
                .use { it.readBytes() }
                .toString(Charsets.UTF_8)

            val demoBaseUrl = "https://demo-wallet.payments.example/"

            // replace swaps every occurrence of the stage host in the stage file for either the
            // demo host or a host built from stageName; if the file does not contain it, the text
            // is returned unchanged.
            stageEnv.replace(
                oldValue = "https://widget-mt1.stg.payments.example",
                newValue = if (InternalZalvovikPaymentSdk.server.isDemo()) {
                    logger.logInfo {
                        return@logInfo "demo configuration for widget"
                    }
                    demoBaseUrl
                } else {
                    logger.logInfo {
                        return@logInfo "use Stage url description: ${InternalZalvovikPaymentSdk.server.stageName}"
                    }
                    "https://widget-${InternalZalvovikPaymentSdk.server.stageName}.stg.payments.example"
                }
            )
        }

        // waitForLoad is false for every command this factory builds.
        return PaymentActionsState.JsCommand(html = template, baseUrl = url, pageCallback = env, waitForLoad = false)
    }
}
