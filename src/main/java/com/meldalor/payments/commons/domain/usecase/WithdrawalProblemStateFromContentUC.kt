/*
 * Builds the content shown for the locked withdrawal state from content settings, replacing the
 * payment version with a withdrawal-specific header alias. A missing entry leaves its field null.
 */
package com.meldalor.payments.commons.domain.usecase

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import io.reactivex.Single

class WithdrawalProblemStateFromContentUC(
        private val contentRepository: IContentRepositoryRx,
        private val appFeatures: IAppFeatures
): PaymentProblemStateFromContentUC(contentRepository, appFeatures) {

    override fun getCpsProblemStateFromContent(): Single<DepositProblemStateContentInfo> {
        // The entries are read lazily on the subscribing thread, because no scheduler is set here.
        return Single.fromCallable {
            val header = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.payments.withdrawal.header", "Content.Setting")
                ?.getOptionalString()
            val text = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.payments.text", "Content.Setting")
                ?.getOptionalString()
            val buttonLabel = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.payments.button", "Content.Setting")
                ?.getOptionalString()
            // A missing or non-numeric timer entry falls back to 0, so "30" yields 30 and "abc"
            // yields 0.
            val timer = contentRepository.getPreparedEntryByAlias("payments.plug.timer", "Content.Setting")
                ?.getOptionalString()
                ?.toIntOrNull()
                ?: 0
            val path = contentRepository.getPreparedEntryByAlias("payments.plug.redirectUrl", "Content.Setting")
                ?.run { getOptionalString() }
            // One trailing slash is removed from the base URL before the path is appended, so base
            // "a/" with path "/b" gives "a/b". With no path entry, the url is null.
            val url = path?.let { appFeatures.siteBaseUrl.removeSuffix("/") + it }
            DepositProblemStateContentInfo(header, text, buttonLabel, timer, url)

        }
    }
}
