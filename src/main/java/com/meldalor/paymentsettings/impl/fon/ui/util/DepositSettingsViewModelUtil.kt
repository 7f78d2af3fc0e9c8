/*
 * Turns the card wallet and receipt channel states into the view objects each list draws. Both
 * maps share the private builders for the loading, sign-in and retry rows, so the two lists show
 * those states the same way. Every state other than data yields a list of exactly one row.
 */
package com.meldalor.paymentsettings.impl.fon.ui.util

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.CardWalletState
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.ReceiptChannelState
import com.meldalor.paymentsettings.impl.fon.R
import com.meldalor.paymentsettings.impl.fon.ui.vo.CardVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.CardsInfoVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.DepositSettingsProblemAction
import com.meldalor.paymentsettings.impl.fon.ui.vo.EditCardVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.NewCardWalletVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.ReceiptChannelVO

/**
 * The deposit settings' lists: loading shows the sponsor placeholder, a signed-out client a sign-in
 * state, an error a retry state; the cards come with the wallet's text, the card being renamed as
 * its editor, and the new card button when adding cards is on.
 */
internal object DepositSettingsViewModelUtil {

    fun map(
        appMetaInfo: IAppMetaInfo,
        state: CardWalletState,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        appFeatures: IAppFeatures,
    ): List<IViewObject> = when (state) {
        // Here the app variant is read from appMetaInfo, while the receipts map is given the
        // variant directly.
        CardWalletState.Loading -> listOf(loading(sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appMetaInfo.appVariant))
        CardWalletState.NotAuthorized -> listOf(notAuthorized())
        is CardWalletState.Error -> listOf(error(state.errorData))
        is CardWalletState.Data -> {
            // The feature flags are read on each mapping, so a flag change shows with the next
            // state.
            val cardsSettings = appFeatures.paymentSettings.cardsPaymentSettings
            // While any card is being renamed, every other card is drawn disabled.
            val isEditing = state.cards.any { it.isEditing }
            // Row order is the wallet's text (only if the info has text), then the cards in loaded
            // order, then the new card button if adding is on. Example: info with text, two cards
            // and adding on give four rows.
            listOfNotNull<IViewObject>(state.cardsInfo?.text?.let { CardsInfoVO(IStringVO.Plain(it)) }) +
                state.cards.map { card ->
                    val name = IStringVO.Plain(card.data.name ?: card.data.mask)
                    // A card with a null name shows its mask instead. The card being renamed gets
                    // that same text as both its default and its current name.
                    if (card.isEditing) {
                        EditCardVO(card.data.mask, name, name)
                    } else {
                        // The last-number text is two dots and the mask's last four characters, so
                        // a mask ending in 7890 shows "•• 7890". A mask shorter than four
                        // characters shows whole.
                        CardVO(
                            maskId = card.data.mask,
                            cardName = name,
                            cardLastNumber = IStringVO.Plain("•• " + card.data.mask.takeLast(4)),
                            isEnabled = !isEditing,
                            isRenameEnabled = cardsSettings.isCardEditingEnabled,
                        )
                    }
                } +
                listOfNotNull(NewCardWalletVO.takeIf { cardsSettings.isCardAddingEnabled })
        }
    }

    /**
     * Each channel becomes one row with its own selection flag.
     */
    fun map(
        state: ReceiptChannelState,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        appVariant: AppVariant,
    ): List<IViewObject> = when (state) {
        // Each loading row calls getNextLogo and nextFlagLoaderVO afresh on every mapping.
        ReceiptChannelState.Loading -> listOf(loading(sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appVariant))
        ReceiptChannelState.NotAuthorized -> listOf(notAuthorized())
        is ReceiptChannelState.Error -> listOf(error(state.errorData))
        is ReceiptChannelState.Data -> state.channels.map { ReceiptChannelVO(it.channel, it.isSelected) }
    }

    private fun loading(
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        appVariant: AppVariant,
    ) = SponsorLoadingVO(
        sponsorLogo = sponsorLogoProvider.getNextLogo(),
        appVariant = appVariant,
        flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO,
    )

    /**
     * The AUTH action makes the row builder send the button tap to the fragment's sign-in handler.
     */
    private fun notAuthorized() = ProblemStateVO(
        description = IStringVO.Resource(R.string.deposit_settings_not_authorized),
        isButtonVisible = true,
        buttonText = IStringVO.Resource(R.string.deposit_settings_action_sign_in),
        action = DepositSettingsProblemAction.AUTH,
    )

    /**
     * RETRY makes the row builder send the button tap to the fragment's retry handler.
     */
    private fun error(errorData: IErrorData) = errorData.toProblemStateVO(action = DepositSettingsProblemAction.RETRY)
}
