/*
 * Turns payment domain results into view state and view objects for the deposit screen.
 * mapFacilities turns a possibly absent, fallible facility list into a loading, error,
 * server-error or data state, choosing the problem screen by error code and app variant. mapForm
 * turns a deposit form resource into an ordered list of view objects, puts an optional content
 * alert ahead of most results, and builds the offer bonus block and the quick-pick sums through
 * buildFavouriteSumsVO. The currency formatter is shared by every amount shown, and appFeatures
 * picks title wording and supplies base URLs. No state is kept between calls.
 */
package com.meldalor.payments.impl.fon.ui.mapper

import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.form.impl.fon.sdklegacy.model.BonusSumVO
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsItemVO
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.form.impl.fon.sdklegacy.model.OfferDepositBonus
import com.meldalor.payments.commons.domain.model.DepositFacility
import com.meldalor.payments.commons.domain.model.DepositForm
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction
import com.meldalor.payments.impl.fon.ui.state.OfferState
import com.meldalor.payments.impl.fon.ui.vo.PaymentFacilityUnavailableVO

import java.math.BigDecimal

/**
 * Holds only its two injected collaborators and no mutable fields, so each mapping result depends
 * on its arguments and on what those collaborators return.
 */
internal class DepositMapper(
    private val currencyFormatter: ICurrencyFormatter,
    private val appFeatures: IAppFeatures
) {

    /**
     * A null instance means the facilities have not arrived yet. The ids in the switching set
     * override each facility's own favourite flag for as long as a toggle is in progress.
     */
    fun mapFacilities(
        facilitiesInstance: FallibleInstance<List<DepositFacility>>?,
        facilitiesWithFavStateSwitchingInProgress: Set<String>,
        appVariant: AppVariant
    ): DepositFacilitiesState = when (facilitiesInstance) {
        null -> {
            DepositFacilitiesState.Loading
        }
        is FallibleInstance.Success -> {
            // An empty successful list is shown as an error with a support action, not as an empty
            // data state.
            if (facilitiesInstance.instance.isEmpty()) {
                DepositFacilitiesState.Error(
                    state = ProblemStateVO(
                        description = IStringVO.Resource(R.string.payment_facilities_empty),
                        isButtonVisible = true,
                        buttonText = IStringVO.Resource(R.string.action_support),
                        action = PaymentsProblemStateAction.ActionOpenSupport
                    )
                )
            } else {
                // sortedBy on a Boolean puts false before true, so active facilities come first,
                // and the stable sort keeps the original order within each group: [A inactive, B
                // active, C active] becomes [B, C, A].
                val facilitiesSortedByDefaultOrder = facilitiesInstance.instance.sortedBy { it.isInactive }
                // The default id comes from the unsorted list, so in the example above it is A,
                // the first facility as received, even though A is listed last.
                val defaultFacilityId = facilitiesInstance.instance.firstOrNull()?.id

                DepositFacilitiesState.Data(
                    firstFacilityId = defaultFacilityId,
                    facilities = facilitiesSortedByDefaultOrder.map { model ->
                        val favState = when {
                            // An in-flight toggle wins over the stored flag, so a facility that is
                            // being switched shows Switching whether isFavourite is true or false.
                            facilitiesWithFavStateSwitchingInProgress.contains(model.id) -> PaymentFacilityFavouriteState.Switching
                            model.isFavourite -> PaymentFacilityFavouriteState.Favourite
                            else -> PaymentFacilityFavouriteState.Normal
                        }
                        // A facility with no logo URL gets a null logo. When a URL is present, the
                        // placeholder and the fallback both use the same grey-tinted default icon.
                        PaymentFacilityVO(
                            id = model.id,
                            name = model.name,
                            fee = model.fee,
                            logo = model.logoUrl?.let { logoUrl ->
                                IImageVO.Url(
                                    url = logoUrl,
                                    placeholder = IImageVO.Resource(
                                        resId = R.drawable.ic_payment_facility_default,
                                        tint = IColorVO.Attribute(R.attr.color_grey_500_100)
                                    ),
                                    fallback = IImageVO.Resource(
                                        resId = R.drawable.ic_payment_facility_default,
                                        tint = IColorVO.Attribute(R.attr.color_grey_500_100)
                                    )
                                )
                            },
                            isInactive = model.isInactive,
                            isSelected = model.isSelected,
                            isClickable = model.isClickable,
                            favouriteState = favState,
                        )
                    }
                )
            }
        }
        is FallibleInstance.Error -> {
            // Only ErrorData.Message carries a code and text. Any other error type goes straight
            // to the generic problem state.
            when (val maybeMessage = facilitiesInstance.errorData as? ErrorData.Message) {
                null -> DepositFacilitiesState.Error(
                    state = facilitiesInstance.errorData.toProblemStateVO()
                )
                else -> when {
                    // Code 101 or a message without text means deposits are unavailable
                    maybeMessage.errorCode == DEPOSIT_UNAVAILABLE_ERROR || maybeMessage.errorMessage == null -> {
                        // The title wording depends on the useBettingTermsV2 feature flag. The
                        // description and the support action are the same either way.
                        DepositFacilitiesState.Error(
                            state = ProblemStateVO(
                                title = if (appFeatures.useBettingTermsV2)
                                    IStringVO.Resource(R.string.payment_deposit_unavailable_title_2)
                                else
                                    IStringVO.Resource(R.string.payment_deposit_unavailable_title),
                                description = IStringVO.Resource(R.string.empty_contact_support_description),
                                isButtonVisible = true,
                                buttonText = IStringVO.Resource(R.string.action_support),
                                action = PaymentsProblemStateAction.ActionOpenSupport
                            )
                        )
                    }
                    // On FON_CY a 505 shows the server message with no title and leads to
                    // responsible gaming. On every other variant a 505 falls through to the limits
                    // branch below.
                    maybeMessage.errorCode == SERVER_ERROR && appVariant == AppVariant.FON_CY -> {
                        DepositFacilitiesState.ServerError(
                            state = facilitiesInstance.errorData.toProblemStateVO(
                                title = null,
                                reason = maybeMessage.errorMessage,
                                refreshOnRetry = true,
                                buttonTitle = IStringVO.Resource(R.string.deposit_server_error_button_text),
                                action = PaymentsProblemStateAction.ActionOpenResponsibleGaming
                            )
                        )
                    }
                    // Reached by 105 on any variant, and by 505 on variants other than FON_CY.
                    // Both show the limits title and open the deposit limits screen, and retry
                    // refreshes the data.
                    maybeMessage.errorCode == DEPOSIT_LIMITS_ERROR || maybeMessage.errorCode == SERVER_ERROR -> {
                        DepositFacilitiesState.ServerError(
                            state = facilitiesInstance.errorData.toProblemStateVO(
                                title = IStringVO.Resource(R.string.deposit_server_error_limits_title),
                                reason = maybeMessage.errorMessage,
                                refreshOnRetry = true,
                                buttonTitle = IStringVO.Resource(R.string.deposit_server_error_limits_button_text),
                                action = PaymentsProblemStateAction.ActionOpenDepositLimits
                            )
                        )
                    }
                    else -> {
                        // Any other coded message that has text gets the default problem state
                        // built from the error data.
                        DepositFacilitiesState.Error(
                            state = facilitiesInstance.errorData.toProblemStateVO()
                        )
                    }
                }
            }
        }
    }
    /**
     * The optional content alert is placed first in the lists for data, form-not-found, error and
     * failure. It is left out of the loading list and the unavailable-facility list.
     */
    fun mapForm(
        form: Resource<out DepositForm>,
        paymentAlert: ContentEntry? = null,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        appVariant: AppVariant,
        depositFrom: ProductAnalyticEvent.DepositFrom,
        offerId: String?,
        offerState: OfferState?,
        favSums: List<BigDecimal>?,
        inputValue: BigDecimal?
    ): List<IViewObject> {

        // An alert is shown only when the entry is valid and its optional string exists and has at
        // least one character. Otherwise alertVO stays null.
        val paymentAlertText = paymentAlert
            ?.takeIf { it.isValid }
            ?.getOptionalString()
            ?.takeIf { it.isNotEmpty() }

        // listOfNotNull below drops alertVO when it is null, so the list has no empty slot.
        val alertVO = paymentAlertText?.let {
            AlertVO.Default(
                id = "paymentAlert",
                mainText = ICharSequenceVO.Callback { paymentAlertText }
            )
        }

        return when (form) {
            is Resource.Loading -> {
                // Each loading mapping asks both providers for their next sponsor logo and flag
                // loader.
                listOf(
                    SponsorLoadingVO(
                        sponsorLogo = sponsorLogoProvider.getNextLogo(),
                        appVariant = appVariant,
                        flagLoaderVO = favouriteTeamFlagLoaderProvider.`getNextFlagLoaderVO`()
                    )
                )
            }
            is Resource.Success -> {
                // The smart cast lets form.data.limits below read the same DepositForm.Data as
                // depositForm.limits.
                when (val depositForm = form.data) {
                    is DepositForm.Data -> listOfNotNull<IViewObject>(
                        alertVO,
                        DepositFormVO(
                            facilityID = depositForm.facilityID,
                            feeItems = depositForm.feeItems,
                            offerId = offerId,
                            limits = depositForm.limits,
                            dto = depositForm.dto,
                            webViewType = depositForm.webViewType,
                            analyticDepositFrom = depositFrom,
                            favoriteSumsVO = buildFavouriteSumsVO(favSums, form.data.limits, inputValue),
                            bonusSum = when(offerState){
                                is OfferState.Selected.Bonus, is OfferState.Selected.Promo -> {
                                    // Only a Bonus selection fills offerDepositBonus, and only a
                                    // Promo selection fills promoDepositBonusInfo, so the other
                                    // field is null. Any other offer state, or a null one, gives
                                    // no bonus block at all.
                                    BonusSumVO(
                                        offerDepositBonus = (offerState as? OfferState.Selected.Bonus)?.bonusSum?.let { OfferDepositBonus(it) },
                                        minDepositSum = offerState.offer.minDepositSum,
                                        bonusSumRes = R.string.payments_deposit_offers_bonus_sum,
                                        promoDepositBonusInfo = (offerState as? OfferState.Selected.Promo)?.promoDepositBonus,
                                        bonusSumAlert =  AlertVO.Default(
                                            id = "payments_deposit_offer_alert",
                                            mainText = ICharSequenceVO.Callback {
                                                // The text is built lazily with the context the
                                                // callback receives. A missing minimum deposit is
                                                // formatted as zero.
                                                it.getString(
                                                    R.string.payments_deposit_offer_alert_title_format,
                                                    currencyFormatter.format(offerState.offer.minDepositSum ?: BigDecimal.ZERO)
                                                )
                                            },
                                            icon = IImageVO.Resource(R.drawable.ic_alert_attention)
                                        )
                                    )
                                }
                                else -> null
                            }
                        )
                    )
                    is DepositForm.FormNotFound -> listOfNotNull<IViewObject>(
                        alertVO,
                        ProblemStateVO(
                            description = IStringVO.Resource(R.string.payment_error_form_not_retrieved),
                            isButtonVisible = false
                        )
                    )
                    is DepositForm.PaymentFacilityUnavailable -> listOfNotNull<IViewObject>(
                        PaymentFacilityUnavailableVO(
                            AlertVO.WithMarkdownOrHtml(
                                id="alert_PaymentFacilityUnavailable",
                                mainText = depositForm.errorDescription
                                    ?: IStringVO.Resource(R.string.payments_error_description_payment_facility_unavailable),
                                buttonText = IStringVO.Resource(R.string.payments_error_action_try_again),
                                domainBaseUrl = appFeatures.siteBaseUrl,
                                originBaseUrl=appFeatures.staticUrl
                            )
                        )
                    )
                }
            }
            is Resource.Error -> {
                // Error and Failure are mapped the same way, and neither refreshes on retry.
                listOfNotNull<IViewObject>(
                    alertVO,
                    form.getErrorData().toProblemStateVO(refreshOnRetry = false)
                )
            }
            is Resource.Failure -> {
                listOfNotNull<IViewObject>(
                    alertVO,
                    form.getErrorData().toProblemStateVO(refreshOnRetry = false)
                )
            }
        }
    }
    /**
     * Builds the quick-pick chips: a system minimum, the user's saved sums and a system maximum,
     * merged and sorted by amount. The two system chips are always enabled.
     */
    private fun buildFavouriteSumsVO(
        favSums: List<BigDecimal>?,
        limits: FacilityDTO.Limits?,
        inputValue: BigDecimal?
    ): FavoriteSumsVO {
        // Takes the smallest min across all limit items and skips items with no min. Items with
        // min "100" and "50" give 50, and no usable min gives null. BigDecimal(String) throws
        // NumberFormatException on non-numeric text.
        val minAvailableSum = limits?.items
            ?.mapNotNull { it.min?.let { BigDecimal(it) } }
            ?.minOrNull()

        // Takes the largest max across all limit items in the same way, so "5000" and "3000" give
        // 5000.
        val maxAvailableSum = limits?.items
            ?.mapNotNull { it?.max?.let { BigDecimal(it) } }
            ?.maxOrNull()

        val systemMinSum = minAvailableSum?.let { value ->
            val id = "min_sum_$value"
            val title = IStringVO.Resource(R.string.payments_favorite_sums_item_title_min)
            val sum = IStringVO.Callback { currencyFormatter.format(value) }
            // The match is made on formatted text rather than numeric equality, so 100 and 100.00
            // both select the chip, as do any two values that format to the same string.
            val isSelected = inputValue != null && currencyFormatter.format(inputValue) == currencyFormatter.format(value)
            listOf(FavoriteSumsItemVO(id, title, sum, value, true, isSelected))
        } ?: emptyList()

        val systemMaxSum = maxAvailableSum?.let { value ->
            val id = "max_sum_$value"
            val title = IStringVO.Resource(R.string.payments_favorite_sums_item_title_max)
            val sum = IStringVO.Callback { currencyFormatter.format(value) }
            val isSelected = inputValue != null && currencyFormatter.format(inputValue) == currencyFormatter.format(value)
            listOf(FavoriteSumsItemVO(id, title, sum, value, true, isSelected))
        } ?: emptyList()

        // A null or empty list gives no user chips. The index in the id keeps duplicate sums
        // apart, for example user_fav_sum_0_500 and user_fav_sum_1_500.
        val userFavouriteSums = favSums?.takeIf { it.isNotEmpty() }?.mapIndexed { index, sum ->
            val id = "user_fav_sum_${index}_${sum}"
            val title = IStringVO.Callback { currencyFormatter.format(sum) }
            // With no max limit, there is no upper bound, so every sum from the min up is enabled.
            // With limits 100..5000, a sum of 50 or 6000 is disabled and 500 is enabled.
            val isEnabled = sum >= (minAvailableSum ?: BigDecimal("0.0")) && (maxAvailableSum == null || sum <= maxAvailableSum)
            val isSelected = inputValue != null && currencyFormatter.format(inputValue) == currencyFormatter.format(sum)
            // User chips have no title and show the formatted amount as their label. Unlike the
            // system chips, they can be disabled.
            FavoriteSumsItemVO(id, null, title, sum, isEnabled, isSelected)
        } ?: emptyList()

        // The sort is stable, so equal amounts keep their concatenation order: with min 100, user
        // sums [500, 100] and max 5000, the result is system 100, user 100, user 500, system 5000.
        val favoriteSums = (systemMinSum + userFavouriteSums + systemMaxSum).sortedBy { it.amount }

        return FavoriteSumsVO(
            sums = favoriteSums
        )
    }

    /**
     * These codes are compared only against ErrorData.Message.errorCode in mapFacilities.
     */
    companion object {

        private const val DEPOSIT_UNAVAILABLE_ERROR = 101

        private const val DEPOSIT_LIMITS_ERROR = 105

        private const val SERVER_ERROR = 505
    }
}
