/*
 * Turns withdrawal resources into screen state and view objects. mapFacilities maps a resource
 * holding the facility list, the ids whose favourite toggle is still in flight, and the balance
 * into a WithdrawalFacilitiesState, and picks problem screens from the error code, app variant and
 * balance. mapForm maps a resource holding the withdrawal form into an ordered list of view
 * objects, with an optional content alert first in most cases. For a form with data it calls
 * buildFavouriteSumsVO, which merges min and max limit chips with the user's saved sums. Several
 * labels switch wording on appFeatures.useBettingTermsV2, and the class keeps no mutable state of
 * its own.
 */
package com.meldalor.payments.impl.fon.ui.mapper

import com.solrerix.core.common.ext.isZero
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsItemVO
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.payments.commons.domain.model.WithdrawalFacility
import com.meldalor.payments.commons.domain.model.WithdrawalForm
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFormVO
import com.meldalor.payments.impl.fon.ui.vo.DepositRequiredVO
import com.meldalor.payments.impl.fon.ui.vo.PaymentFacilityUnavailableVO
import com.meldalor.tickets.commons.network.support.data.LimitDTO
import java.math.BigDecimal

/**
 * Holds only its three injected collaborators, so repeated calls with the same inputs and the same
 * collaborator answers build equal results. appMetaInfo supplies the variant for error routing and
 * loading views, currencyFormatter builds chip labels and selection checks, and appFeatures
 * chooses between the two sets of texts.
 */
class WithdrawalMapper(
    private val appMetaInfo: IAppMetaInfo,
    private val currencyFormatter: ICurrencyFormatter,
    private val appFeatures: IAppFeatures
) {

    companion object {
        /**
         * An ErrorData.Message with this code leads to a screen that depends on the balance
         * instead of the generic error mapping.
         */
        private const val WITHDRAWAL_UNAVAILABLE_ERROR = 101
        /**
         * These codes count as "not verified" only in the FON_FB variant, and that check runs
         * before the code 101 check.
         */
        private val CODE_NOT_VERIFIED_ERRORS = listOf(408, 501)
    }

    /**
     * Loading maps to Loading, and Failure always uses the generic problem state. Success and
     * Error pick among several screens, described at each branch below.
     */
    fun mapFacilities(
        facilities: Resource<List<WithdrawalFacility>>,
        facilitiesWithFavStateSwitchingInProgress: Set<String>,
        balance: Balance,
    ): WithdrawalFacilitiesState {
        return when (facilities) {
            is Resource.Loading -> WithdrawalFacilitiesState.Loading
            is Resource.Success -> if (facilities.data.isNotEmpty()) {
                // sortedBy on the Boolean isInactive puts false before true, and the sort is
                // stable. Inputs [A inactive, B, C inactive, D] display as B, D, A, C, and
                // firstFacilityId is B. If every facility is inactive, firstFacilityId is null.
                WithdrawalFacilitiesState.Data(
                    // The first active facility in the original order is preselected
                    firstFacilityId = facilities.data.firstOrNull { facility ->
                        !facility.isInactive
                    }?.id,
                    facilities = facilities.data.sortedBy { facility -> facility.isInactive }.map { facility ->
                        PaymentFacilityVO(
                            id = facility.id,
                            name = facility.name,
                            fee = facility.fee,
                            logo = facility.logoUrl?.let { logoUrl ->
                                IImageVO.Url(
                                    url = logoUrl,
                                    placeholder = IImageVO.Resource(
                                        resId = R.drawable.ic_payment_facility_default,
                                        tint = IColorVO.Attribute(R.attr.color_grey_500_100)
                                    ),
                                    fallback = IImageVO.Resource(
                                        resId = R.drawable.ic_payment_facility_default,
                                        tint = IColorVO.Attribute(R.attr.color_grey_500_100)
                                    ),
                                )
                            },
                            isInactive = facility.isInactive,
                            isSelected = facility.isSelected,
                            isClickable = facility.isClickable,
                            favouriteState = if (facilitiesWithFavStateSwitchingInProgress.contains(facility.id)) {
                                // An in-flight toggle wins over the stored isFavourite flag, so
                                // the row shows progress until the id leaves the set.
                                PaymentFacilityFavouriteState.Switching
                            } else if (facility.isFavourite) {
                                PaymentFacilityFavouriteState.Favourite
                            } else {
                                PaymentFacilityFavouriteState.Normal
                            }
                        )
                    }
                )
            } else {
                // An empty successful list does not become an empty Data state. It shows a support
                // problem state with its button visible.
                WithdrawalFacilitiesState.Error(
                    state = ProblemStateVO(
                        description = IStringVO.Resource(R.string.payment_facilities_empty),
                        buttonText = IStringVO.Resource(R.string.action_support),
                        action = PaymentsProblemStateAction.ActionOpenSupport,
                        isButtonVisible = true
                    )
                )
            }
            is Resource.Error -> {
                // Only ErrorData.Message carries the errorCode checked below, so any other error
                // data always reaches the generic mapping at the end.
                val errorData = facilities.getErrorData()
                // This branch needs all three conditions. A 408 in any other variant skips it,
                // fails the 101 check too, and gets the generic problem state. When it matches,
                // the button leads to identification.
                if (appMetaInfo.appVariant == AppVariant.FON_FB && errorData is ErrorData.Message && errorData.errorCode in CODE_NOT_VERIFIED_ERRORS) {
                    WithdrawalFacilitiesState.Error(
                        state = ProblemStateVO(
                            title = if (appFeatures.useBettingTermsV2) {
                                IStringVO.Resource(R.string.rd_withdraw_in_unavailable_2)
                            } else {
                                IStringVO.Resource(R.string.rd_withdraw_in_unavailable)
                            },
                            description = IStringVO.Resource(R.string.withdraw_restriction_initial_text),
                            buttonText = IStringVO.Resource(R.string.withdraw_restriction_initial_btn),
                            action = PaymentsProblemStateAction.ActionOpenIdent,
                            isButtonVisible = true
                        )
                    )
                } else if (errorData is ErrorData.Message && errorData.errorCode == WITHDRAWAL_UNAVAILABLE_ERROR) {
                    // Code 101 splits by balance. Unavailable leads to support. Available with a
                    // zero value asks for a deposit. Available with a non-zero value leads to
                    // support. So 0.00 shows the low balance screen, and 5.00 shows the
                    // unavailable screen.
                    when (balance) {
                        is Balance.Unavailable -> {
                            WithdrawalFacilitiesState.Error(
                                state = ProblemStateVO(
                                    title = if (appFeatures.useBettingTermsV2) {
                                        IStringVO.Resource(R.string.payment_withdrawal_unavailable_title_2)
                                    } else {
                                        IStringVO.Resource(R.string.payment_withdrawal_unavailable_title)
                                    },
                                    description = IStringVO.Resource(R.string.empty_contact_support_description),
                                    buttonText = IStringVO.Resource(R.string.action_support),
                                    action = PaymentsProblemStateAction.ActionOpenSupport,
                                    isButtonVisible = true
                                )
                            )
                        }
                        is Balance.Available -> {
                            // A zero balance is the only case under code 101 that offers the
                            // deposit action instead of support.
                            if (balance.monetary.value.isZero()) {
                                WithdrawalFacilitiesState.Error(
                                    state = ProblemStateVO(
                                        title = IStringVO.Resource(R.string.payment_withdraw_low_balance),
                                        description = if (appFeatures.useBettingTermsV2) {
                                            IStringVO.Resource(R.string.payment_withdraw_low_balance_description_2)
                                        } else {
                                            IStringVO.Resource(R.string.payment_withdraw_low_balance_description)
                                        },
                                        buttonText = if (appFeatures.useBettingTermsV2) {
                                            IStringVO.Resource(R.string.make_deposit_2)
                                        } else {
                                            IStringVO.Resource(R.string.make_deposit)
                                        },
                                        action = PaymentsProblemStateAction.ActionOpenDeposit,
                                        isButtonVisible = true
                                    )
                                )
                            } else {
                                WithdrawalFacilitiesState.Error(
                                    state = ProblemStateVO(
                                        title = if (appFeatures.useBettingTermsV2) {
                                            IStringVO.Resource(R.string.payment_withdrawal_unavailable_title_2)
                                        } else {
                                            IStringVO.Resource(R.string.payment_withdrawal_unavailable_title)
                                        },
                                        description = IStringVO.Resource(R.string.empty_contact_support_description),
                                        buttonText = IStringVO.Resource(R.string.action_support),
                                        action = PaymentsProblemStateAction.ActionOpenSupport,
                                        isButtonVisible = true
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Reached by Message errors with other codes and by all other ErrorData kinds.
                    // It reads the error data again rather than reusing errorData.
                    WithdrawalFacilitiesState.Error(
                        state = facilities.getErrorData().toProblemStateVO()
                    )
                }
            }
            is Resource.Failure -> WithdrawalFacilitiesState.Error(
                state = facilities.getErrorData().toProblemStateVO()
            )
        }
    }

    /**
     * Most outcomes put formAlert first in the returned list, so the content alert sits above the
     * form or problem view. paymentAlert defaults to null, and then no alert item appears.
     */
    fun mapForm(
        form: Resource<WithdrawalForm>,
        paymentAlert: ContentEntry? = null,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        favSums: List<BigDecimal>?,
        inputValue: BigDecimal?
    ): List<IViewObject> {
        // The alert exists only when the entry is valid and its optional string is non-empty.
        // Otherwise it is null, and listOfNotNull drops it. The fixed id "paymentAlert" keeps one
        // alert item across remappings.
        val formAlert = paymentAlert
            ?.takeIf { it.isValid }
            ?.getOptionalString()
            ?.takeIf { it.isNotEmpty() }
            ?.let { entryString ->
                AlertVO.Default(
                    id = "paymentAlert",
                    mainText = ICharSequenceVO.Callback { entryString }
                )
            }
        // Loading returns only the sponsor loading view, without formAlert. Each Loading mapping
        // asks both providers for a logo and a flag loader again.
        return when (form) {
            is Resource.Loading -> listOf(
                SponsorLoadingVO(
                    sponsorLogo = sponsorLogoProvider.getNextLogo(),
                    appVariant = appMetaInfo.appVariant,
                    flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO,
                )
            )
            is Resource.Success -> {
                // Data, DepositRequired, LowBalance and FormNotFound include formAlert, but
                // PaymentFacilityUnavailable leaves it out. In DepositRequired, isFirstAlert is
                // true only when no content alert comes before it, and the alert id embeds the
                // redirect facility id.
                when (val data = form.data) {
                    is WithdrawalForm.Data ->
                        listOfNotNull(
                            formAlert,
                            WithdrawalFormVO(
                                limits = data.limits,
                                webViewType = data.webViewType,
                                dto = data.dto,
                                feeItems = data.feeItems,
                                favoriteSumsVO = buildFavouriteSumsVO(
                                    favSums = favSums,
                                    limits = data.limits,
                                    inputValue = inputValue
                                )
                            )
                        )
                    is WithdrawalForm.DepositRequired ->
                        listOfNotNull(
                            formAlert,
                            DepositRequiredVO(
                                depositFacilityID = data.redirectDepositFacilityID,
                                isFirstAlert = formAlert == null,
                                alertVO = AlertVO.Default(
                                    id = "alert_${data.redirectDepositFacilityID}",
                                    mainText = ICharSequenceVO.Callback { context ->
                                        context.getString(
                                            if (appFeatures.useBettingTermsV2) {
                                                // The text is resolved through the context inside
                                                // the callback, so the terms switch is read when the
                                                // text is rendered, not when the list is built.
                                                R.string.payment_withdraw_low_balance_description_2
                                            } else {
                                                R.string.payment_withdraw_low_balance_description
                                            }
                                        )
                                    },
                                    buttonText = if (appFeatures.useBettingTermsV2) {
                                        IStringVO.Resource(R.string.action_go_to_deposit_2)
                                    } else {
                                        IStringVO.Resource(R.string.action_go_to_deposit)
                                    }
                                )
                            )
                        )
                    is WithdrawalForm.PaymentFacilityUnavailable ->
                        listOfNotNull(
                            PaymentFacilityUnavailableVO(
                                alertVO = AlertVO.Default(
                                    id = "alert_PaymentFacilityUnavailable",
                                    mainText = ICharSequenceVO.Callback { context ->
                                        context.getString(R.string.payment_error_form_not_retrieved)
                                    },
                                    buttonText = IStringVO.Resource(R.string.payments_error_action_try_again),
                                )
                            )
                        )
                    is WithdrawalForm.LowBalance -> listOfNotNull(
                        formAlert,
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.payment_withdraw_low_balance),
                            description = data.errorDescription,
                            action = PaymentsProblemStateAction.ActionOpenDeposit,
                            buttonText = if (appFeatures.useBettingTermsV2) {
                                IStringVO.Resource(R.string.action_go_to_deposit_2)
                            } else {
                                IStringVO.Resource(R.string.action_go_to_deposit)
                            },
                            isButtonVisible = true
                        )
                    )
                    is WithdrawalForm.FormNotFound -> listOfNotNull(
                        formAlert,
                        ProblemStateVO(
                            description = IStringVO.Resource(R.string.payment_error_form_not_retrieved),
                            isButtonVisible = false
                        )
                    )
                }
            }
            is Resource.Error -> listOfNotNull(
                formAlert,
                form.getErrorData().toProblemStateVO(refreshOnRetry = false)
            )
            is Resource.Failure -> listOfNotNull(
                formAlert,
                form.getErrorData().toProblemStateVO(refreshOnRetry = false)
            )
        }
    }

    /**
     * Builds the quick-sum chips. These are the lowest limit minimum, the highest limit maximum
     * and the user's saved sums, joined into one list ordered by amount.
     */
    private fun buildFavouriteSumsVO(
        favSums: List<BigDecimal>?,
        limits: List<LimitDTO>?,
        inputValue: BigDecimal?
    ): FavoriteSumsVO {
        // Takes the smallest minimum across all limits and skips limits without one. Minimums 100
        // and 50 give 50. Null limits, or no minimums at all, give null, and then no min chip
        // appears.
        val minSum: BigDecimal? = limits
            ?.mapNotNull { limit ->
                limit.min?.let { min ->
                    BigDecimal(min)
                }
            }
            ?.minOrNull()
        // Takes the largest maximum across all limits, so maximums 1000 and 5000 give 5000. This
        // widens the range rather than intersecting it.
        val maxSum: BigDecimal? = limits
            ?.mapNotNull { limit ->
                limit.max?.let { max ->
                    BigDecimal(max)
                }
            }
            ?.maxOrNull()
        // isSelected compares formatted text rather than BigDecimal values. BigDecimal.equals
        // counts scale, so 100 and 100.00 would differ, but here they match whenever the formatter
        // prints them alike. A null inputValue gives null, which never equals a string, so nothing
        // is selected.
        val minSumItem = minSum
            ?.let {
                listOf(
                    FavoriteSumsItemVO(
                        id = "min_sum_$minSum",
                        title = IStringVO.Resource(R.string.payments_favorite_sums_item_title_min),
                        description = IStringVO.Callback { currencyFormatter.format(minSum) },
                        amount = minSum,
                        isEnabled = true,
                        isSelected = inputValue?.let { currencyFormatter.format(it) } == currencyFormatter.format(minSum)
                    )
                )
            }.orEmpty()
        // Built the same way as the min chip. Its id embeds the max value, so it changes when the
        // limit changes.
        val maxSumItem = maxSum
            ?.let {
                listOf(
                    FavoriteSumsItemVO(
                        id = "max_sum_$maxSum",
                        title = IStringVO.Resource(R.string.payments_favorite_sums_item_title_max),
                        description = IStringVO.Callback { currencyFormatter.format(maxSum) },
                        amount = maxSum,
                        isEnabled = true,
                        isSelected = inputValue?.let { currencyFormatter.format(it) } == currencyFormatter.format(maxSum)
                    )
                )
            }.orEmpty()
        // A null or empty list adds no user chips. The index in the id keeps duplicate sums apart,
        // so two saved 200s get different ids.
        val favSumItems = favSums
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // With min 50 and max 5000, a saved 20 is disabled, 100 is enabled and 6000 is
                // disabled. Without a minimum the lower bound is zero, and without a maximum there
                // is no upper bound. Disabled sums stay in the list.
                it.mapIndexed { index, sum ->
                    FavoriteSumsItemVO(
                        id = "user_fav_sum_${index}_$sum",
                        title = null,
                        description = IStringVO.Callback { currencyFormatter.format(sum) },
                        amount = sum,
                        // User sums are only selectable inside the limits range
                        isEnabled = sum >= (minSum ?: BigDecimal("0.0"))
                            && (maxSum == null || sum <= maxSum),
                        isSelected = inputValue?.let { currencyFormatter.format(it) } == currencyFormatter.format(sum)
                    )
                }
            }.orEmpty()
        // The stable sort keeps min, user and max order for equal amounts, and no duplicates are
        // removed. Min 50, saved [200, 50] and max 5000 give 50 (min), 50 (saved), 200, 5000.
        return FavoriteSumsVO(
            sums = (minSumItem + favSumItems + maxSumItem).sortedBy { item -> item.amount }
        )
    }
}
