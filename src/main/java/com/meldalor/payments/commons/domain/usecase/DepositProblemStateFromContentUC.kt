/*
 * Supplies the deposit flavour of the problem-state content by filling in the abstract hook of
 * PaymentProblemStateFromContentUC. The generic and video-ident lookups are inherited unchanged.
 * The entries are read lazily, on subscription, from content settings.
 */
package com.meldalor.payments.commons.domain.usecase

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo

import io.reactivex.Single

class DepositProblemStateFromContentUC(
    private val contentRepository: IContentRepositoryRx,
    private val appFeatures: IAppFeatures
) : PaymentProblemStateFromContentUC(contentRepository, appFeatures) {

    /**
     * Title, text and button come from aliases specific to this class, while the timer and
     * redirect aliases match the base getProblemStateFromContent, so both screens share those two
     * values.
     */
    override fun getCpsProblemStateFromContent(): Single<DepositProblemStateContentInfo> {
        return Single.fromCallable {
            val title = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.payments.deposit.header", "Content.Setting")
                ?.getOptionalString()
            val text = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.payments.text", "Content.Setting")
                ?.getOptionalString()
            val buttonText = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.payments.button", "Content.Setting")
                ?.getOptionalString()
            // A missing entry or a non-numeric string falls back to 0; for example "15" gives 15
            // and "abc" gives 0.
            val timerDelaySeconds = contentRepository.getPreparedEntryByAlias("payments.plug.timer", "Content.Setting")
                ?.getOptionalString()?.toIntOrNull() ?: 0
            // Trailing slashes are stripped from the base URL before the alias value is appended,
            // so a base of "host/" and a value of "/pay" give "host/pay"; a missing entry leaves
            // deeplink null.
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
}
