/*
 * Looks up an action by id in the controller's first emitted action info list and turns its
 * relative url into a full URL using the site base URL.
 */
package com.meldalor.loyalty.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.loyalty.api.domain.usecase.IGetLoyaltyPromoClickUrlUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import io.reactivex.Single
import javax.inject.Inject

class GetLoyaltyPromoClickUrlUC @Inject constructor(
    private val loyaltyController: ILoyaltyController,
    private val urlFormatter: IUrlFormatter,
    private val appFeatures: IAppFeatures
) : IGetLoyaltyPromoClickUrlUC {

    override fun getPromoClickUrl(actionId: String): Single<Optional<String>> = loyaltyController.rxActionInfoList
        .firstOrError()
        .map { loyaltyActionsInfo ->
            val info = loyaltyActionsInfo.find { it.actionId == actionId }
            if (info == null) {
                None
            } else {
                // Both a null formatter result and a null fullUrl reach toOptional as null.
                urlFormatter.format(appFeatures.siteBaseUrl, info.url)?.fullUrl.toOptional()
            }
        }

}
