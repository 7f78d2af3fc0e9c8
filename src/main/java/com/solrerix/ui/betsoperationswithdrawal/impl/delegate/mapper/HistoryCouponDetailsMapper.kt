/*
 * Turns a loaded coupon result into the states the history coupon details show. A success becomes
 * Content, built by CouponHistoryItemVO.fromDTO from the coupon, the subscription sets and the app
 * config. An error becomes Error, with the server's message when one is given and a generic text
 * otherwise. The loading and event-not-found states are fixed values.
 */
package com.solrerix.ui.betsoperationswithdrawal.impl.delegate.mapper

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.history.model.ExtendedCouponInfo
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.HistoryCouponDetailsState
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.history.api.domain.model.CouponSaleState
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.meldalor.history.impl.R
import javax.inject.Inject

/** The history coupon details' states: the coupon as the history list shows it, all its bets at once. */
class HistoryCouponDetailsMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val currencyFormatter: ICurrencyFormatter,
) {

    fun mapHistoryLoadingState(): HistoryCouponDetailsState = HistoryCouponDetailsState.Loading

    /**
     * Subscription flags come from the coupon's marker: a marker in subscriptions sets
     * isSubscribed, and one in subscriptionsInProgress sets isSubscriptionInProgress; a marker in
     * both sets both flags. Error example: a ServerResponseError whose errorMessage is "Coupon
     * closed" shows that text as plain text, while a null message, or any other error type, shows
     * R.string.err.
     */
    fun mapHistoryDetailsState(
        sourceCoupon: FResult<ExtendedCouponInfo>,
        subscriptions: Set<String>,
        subscriptionsInProgress: Set<String>,
        isFullSubscriptionAvailable: Boolean,
        isRequestAvailable: Boolean,
        appConfig: AppConfig,
    ): HistoryCouponDetailsState = when (sourceCoupon) {
        is FResult.Success -> {
            val coupon = sourceCoupon.data
            // The coupon is passed with no event extras, and the ticket, request and terms flags
            // are taken from the app config and the arguments.
            HistoryCouponDetailsState.Content(
                CouponHistoryItemVO.fromDTO(
                    data = coupon,
                    // A free bet's coupon is not sold from its details.
                    couponSaleVO = CouponSaleState.NotSellable,
                    isSubscribed = coupon.marker in subscriptions,
                    isSubscriptionInProgress = coupon.marker in subscriptionsInProgress,
                    dateFormatFactory = dateFormatFactory,
                    currencyFormatter = currencyFormatter,
                    isExpanded = true,
                    eventMiscs = emptyMap(),
                    isTickets2Enabled = appConfig.supportSettings.isTickets2Enabled,
                    isSmartRequestAvailable = isRequestAvailable,
                    useBettingTermsV2 = appConfig.useBettingTermsV2,
                    isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                )
            )
        }
        is FResult.Error -> HistoryCouponDetailsState.Error(
            when (val error = sourceCoupon.data) {
                is IError.ServerResponseError -> error.errorMessage?.let { IStringVO.Plain(it) }
                    ?: IStringVO.Resource(R.string.err)
                else -> IStringVO.Resource(R.string.err)
            }
        )
    }

    /**
     * Reuses the Error state, so the details show a missing event in the same error text view as a
     * failed load.
     */
    fun mapEventNotFoundError(): HistoryCouponDetailsState =
        HistoryCouponDetailsState.Error(IStringVO.Resource(R.string.history_details_event_not_found))
}
