/*
 * Maps a coupon history state to the rows of the coupon list. Data gives its items followed by the
 * footer's rows when the footer is enabled, and every other state gives a single row. Empty,
 * EmptyFilter and NotAuthorize give a problem state whose button action tells the fragment where
 * to go. Error gives only a message, with no button.
 */
package com.meldalor.history.impl.ui.viewmodel.util

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.impl.R
import com.meldalor.history.impl.ui.data.CouponHistoryProblemStateAction
import com.meldalor.onboarding.api.domain.data.OnboardingInfo

/** The coupon history screen's list: the loader, the coupons with the footer, or an empty or error state. */
internal object CouponHistoryViewModelUtil {

    fun map(
        state: CouponHistoryState,
        onboardingInfo: OnboardingInfo,
        sponsorLogoProvider: ISponsorLogoProvider,
        flagLoaderProvider: IFavoriteFlagLoaderProvider,
        appVariant: AppVariant,
        footerState: FooterState,
        appFeatures: IAppFeatures,
    ): List<IViewObject> = when (state) {
        // Each mapping of Loading asks the providers for their next logo and flag loader, so
        // repeated loading states may show different ones.
        CouponHistoryState.Loading -> listOf(
            SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.getNextLogo(),
                appVariant = appVariant,
                flagLoaderVO = flagLoaderProvider.getNextFlagLoaderVO()
            )
        )
        is CouponHistoryState.Data -> state.items +
            ((footerState as? FooterState.Enabled)?.toVoWithTopDivider() ?: emptyList())
        // With no coupons at all, the button leads to the popular events.
        CouponHistoryState.Empty ->
            listOf(problem(R.string.coupon_history_empty, R.string.coupon_history_to_populars, CouponHistoryProblemStateAction.ACTION_POPULARS))
        // When a filter leaves nothing, the button leads to all bets, so the client can leave the
        // filter.
        CouponHistoryState.EmptyFilter ->
            listOf(problem(R.string.coupon_history_empty_filter, R.string.coupon_history_all_bets, CouponHistoryProblemStateAction.ACTION_ALL_BETS))
        // A signed-out client gets a sign-in button instead of any coupon rows.
        CouponHistoryState.NotAuthorize ->
            listOf(problem(R.string.coupon_history_not_authorized, R.string.coupon_history_sign_in, CouponHistoryProblemStateAction.ACTION_LOGIN))
        is CouponHistoryState.Error -> listOf(ProblemStateVO(description = IStringVO.Resource(R.string.err)))
    }

    /**
     * Both ints are string resource ids. The button is always visible, and its action is the value
     * the fragment later acts on.
     */
    private fun problem(description: Int, button: Int, action: CouponHistoryProblemStateAction) = ProblemStateVO(
        description = IStringVO.Resource(description),
        isButtonVisible = true,
        buttonText = IStringVO.Resource(button),
        action = action,
    )
}
