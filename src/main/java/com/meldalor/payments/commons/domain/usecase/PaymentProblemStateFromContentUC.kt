/*
 * Builds a DepositProblemStateContentInfo from content-setting entries for the payment problem
 * screens. Each getter wraps its lookups in Single.fromCallable, so nothing is read until
 * subscription, and a thrown exception ends that Single with an error. Subclasses supply the third
 * variant through getCpsProblemStateFromContent.
 */
package com.meldalor.payments.commons.domain.usecase

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo

import io.reactivex.Single

abstract class PaymentProblemStateFromContentUC (
    private val contentRepository: IContentRepositoryRx,
    private val appFeatures: IAppFeatures
    ){
    /**
     * Every field except the timer stays null when its entry or its string is absent.
     */
    fun getProblemStateFromContent(): Single<DepositProblemStateContentInfo> {
        return Single.fromCallable {
            val title = contentRepository.getPreparedEntryByAlias("payments.plug.title", "Content.Setting")
                ?.getOptionalString()
            val text = contentRepository.getPreparedEntryByAlias("payments.plug.text", "Content.Setting")
                ?.getOptionalString()
            val buttonText = contentRepository.getPreparedEntryByAlias("payments.plug.buttonText", "Content.Setting")
                ?.getOptionalString()
            // A missing or non-numeric timer becomes 0, for example "30" gives 30 and "x" gives 0.
            val timerDelaySeconds = contentRepository.getPreparedEntryByAlias("payments.plug.timer", "Content.Setting")
                ?.getOptionalString()?.toIntOrNull() ?: 0
            // The base URL loses any trailing slash before the alias value is appended, so "host/"
            // and "/a" give "host/a"; a null entry leaves the URL null.
            val deeplink = contentRepository.getPreparedEntryByAlias("payments.plug.redirectUrl", "Content.Setting")
                ?.getOptionalString()?.let { redirectUrl ->
                    "${appFeatures.siteBaseUrl.removeSuffix("/")}$redirectUrl"
                }

            DepositProblemStateContentInfo(
                title,
                text,
                buttonText,
                timerDelaySeconds,
                deeplink
            )
        }
    }

    /**
     * Fills only redirectUrl, built the same way as above, and sets the timer to 0 with every text
     * field null.
     */
    fun getVideoIdentProblemState(): Single<DepositProblemStateContentInfo> {
        return Single.fromCallable {
            val deeplink = contentRepository.getPreparedEntryByAlias("ident.video.request.link", "Content.Setting")
                ?.getOptionalString()?.let { redirectUrl ->
                    "${appFeatures.siteBaseUrl.removeSuffix("/")}$redirectUrl"
                }

            DepositProblemStateContentInfo(
                title = null,
                description = null,
                buttonText = null,
                timer = 0,
                redirectUrl = deeplink
            )
        }
    }

    /**
     * Called by users of the subclass; the base class itself never invokes it.
     */
    abstract fun getCpsProblemStateFromContent(): Single<DepositProblemStateContentInfo>
}
