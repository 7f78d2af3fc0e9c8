/*
 * Maps the add call's answer to the new card screen's state. It reuses the payments module's
 * DepositMapper, so a form answer is drawn with the deposit form's view objects. The constructor
 * holds only what that mapping needs: the logo and flag providers, the app variant, the currency
 * formatter and the feature flags.
 */
package com.meldalor.paymentsettings.commons.ui.usecase.mapper

import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.payments.commons.domain.model.DepositForm
import com.meldalor.payments.commons.ui.vo.DepositFormStateVO
import com.meldalor.payments.impl.fon.ui.mapper.DepositMapper
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardResponse
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState

/** No answer yet is loading; a form is drawn as the deposit form is, a page is opened, a failure shown. */
class NewCardWalletMapper(
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val appMetaInfo: IAppMetaInfo,
    private val currencyFormatter: ICurrencyFormatter,
    private val appFeatures: IAppFeatures,
) : INewCardWalletMapper {

    /**
     * A Url answer passes its address through unchanged. A Form answer is wrapped in a
     * DepositForm.Data whose first four fields are null, then mapped with no offer and no input
     * value. That mapping uses a single preset sum of 100 and an unknown deposit origin for
     * analytics. A new DepositMapper is built on each form answer.
     */
    override fun map(response: FallibleInstance<NewCardResponse>?): NewCardWalletState = when (response) {
        null -> NewCardWalletState.Loading
        is FallibleInstance.Error -> NewCardWalletState.Error(response.errorData)
        is FallibleInstance.Success -> when (val answer = response.instance) {
            is NewCardResponse.Url -> NewCardWalletState.Url(answer.url)
            is NewCardResponse.Form -> NewCardWalletState.Form(
                DepositFormStateVO(
                    DepositMapper(currencyFormatter, appFeatures).mapForm(
                        form = DepositForm.Data(null, null, null, null, answer.form).wrapIntoResource(),
                        sponsorLogoProvider = sponsorLogoProvider,
                        favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider,
                        appVariant = appMetaInfo.appVariant,
                        depositFrom = ProductAnalyticEvent.DepositFrom.unknown,
                        offerId = null,
                        offerState = null,
                        favSums = listOf(100.toBigDecimal()),
                        inputValue = null
                    ),
                    null
                )
            )
        }
    }
}
