/*
 * Turns a ComputationOperation and its loaded coupon details into the flat list of view objects
 * for an operation details screen. Each public builder (loading, load error, loaded details) hands
 * its leading items to one private assembler. The assembler may prepend a bet header and always
 * appends the operation's atomic operations. The loaded path splits on the FallibleInstance result
 * and the coupon kind: Line gives a state header, an optional create-ticket button and the coupon
 * card; Toto gives a state header and a Superexpress card; failures give a bet header and an error
 * item.
 */
package com.meldalor.operations.impl.ui.util

import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPageType
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.data.CouponHeader
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.commons.ui.vo.AtomicOperationVO
import com.meldalor.operations.commons.ui.vo.CreateTicketButtonVO
import com.meldalor.operations.commons.ui.vo.DetailHeaderVO
import com.meldalor.operations.commons.ui.vo.DetailsErrorVO
import com.meldalor.operations.commons.ui.vo.LoadingDetailsVO
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.OperationCouponState
import com.meldalor.operations.impl.ui.data.OperationDetailsBundle
import com.meldalor.operations.impl.ui.holder.LineHistoryCouponVO
import com.meldalor.operations.impl.ui.holder.SuperexpressHistoryCouponVO
import com.meldalor.tickets.api.ui.data.TicketPickResult

/**
 * The constructor's operation supplies the atomic operations appended to every bundle. The stored
 * appFeatures is read by buildHeader and getHeaderName, while the public builders pass in their
 * own appFeatures for everything else.
 */
class DetailsBuilder(
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatFactory: IDateFormatFactory,
    private val logoMapper: ILogoMapper,
    private val operation: ComputationOperation,
    private val pageType: BetsOperationsWithdrawalPageType,
    private val isSmartRequestAvailable: Boolean,
    private val appFeatures: IAppFeatures
) {

    /**
     * Shows the bet header, a loading placeholder and the atomic operations, so the operations are
     * visible before the details arrive.
     */
    fun buildLoadingDetailBundle(appFeatures: IAppFeatures): OperationDetailsBundle {
        return buildResultBundleWithAtomicOperations(
            shouldShowHeader = true,
            headerItems = listOf(LoadingDetailsVO),
            appFeatures
        )
    }

    fun buildErrorLoadingDetailBundle(appFeatures: IAppFeatures): OperationDetailsBundle {
        return buildResultBundleWithAtomicOperations(
            shouldShowHeader = true,
            headerItems = listOf(DetailsErrorVO(appFeatures.useBettingTermsV2)),
            appFeatures
        )
    }

    /**
     * shouldShowHeader is false because every branch of buildDetailVOFromResponse already starts
     * its list with a header.
     */
    fun buildDetailBundle(
        couponDetails: FallibleInstance<CouponDetails>,
        ticketPickResult: TicketPickResult.Operation?,
        couponSubscriptions: Set<String>,
        couponSubscriptionsInProgress: Set<String>,
        appFeatures: IAppFeatures,
        isFullSubscriptionAvailable: Boolean
    ): OperationDetailsBundle {
        return buildResultBundleWithAtomicOperations(
            shouldShowHeader = false,
            headerItems = buildDetailVOFromResponse(
                couponDetails,
                ticketPickResult,
                couponSubscriptions,
                couponSubscriptionsInProgress,
                appFeatures,
                isFullSubscriptionAvailable
            ),
            appFeatures
        )
    }

    private fun buildResultBundleWithAtomicOperations(
        shouldShowHeader: Boolean,
        headerItems: List<IViewObject>,
        appFeatures: IAppFeatures
    ): OperationDetailsBundle {
        // Order is fixed: the optional bet header, then the given items, then for each atomic
        // operation an 8dp spacer followed by its AtomicOperationVO. For example, three items, two
        // atomic operations and a header give 1 + 3 + 4 = 8 entries. The index in each spacer id
        // (space_atomicOperations_0, _1) keeps the ids distinct.
        val mutableOperations = mutableListOf<IViewObject>()
        if (shouldShowHeader) mutableOperations.add(buildBetHeader(isBetTermsUseOn = appFeatures.useBettingTermsV2))
        mutableOperations.addAll(headerItems)
        operation.atomicOperations.forEachIndexed { index, atomicOperation ->
            mutableOperations.add(DividerVO.Horizontal("space_atomicOperations_$index", height = ISizeVO.Dip(8)))
            mutableOperations.add(
                AtomicOperationVO(
                    RepositoryUtil.getOperationCouponFromAtomicOperation(
                        atomicOperation,
                        currencyFormatter,
                        dateFormatFactory
                    )
                )
            )
        }
        return OperationDetailsBundle(mutableOperations)
    }

    private fun buildDetailVOFromResponse(
        couponDetailsInstance: FallibleInstance<CouponDetails>,
        ticketPickResult: TicketPickResult.Operation?,
        couponSubscriptions: Set<String>,
        couponSubscriptionsInProgress: Set<String>,
        appFeatures: IAppFeatures,
        isFullSubscriptionAvailable: Boolean
    ): List<IViewObject> {
        // A failed load and a Line coupon that cannot be converted end in the same pair: a bet
        // header and an error item.
        return when (couponDetailsInstance) {
            is FallibleInstance.Success -> when (couponDetailsInstance.instance) {
                is CouponDetails.Line -> {
                    buildLineHistoryCouponDetails(
                        couponDetailsInstance.instance,
                        ticketPickResult,
                        couponSubscriptions,
                        couponSubscriptionsInProgress,
                        appFeatures,
                        isFullSubscriptionAvailable
                    )
                }
                is CouponDetails.Toto -> {
                    buildSuperexpressCouponDetails(
                        couponDetailsInstance.instance,
                        appFeatures
                    )
                }
            }
            is FallibleInstance.Error -> listOf(
                buildBetHeader(isBetTermsUseOn = appFeatures.useBettingTermsV2),
                DetailsErrorVO(appFeatures.useBettingTermsV2)
            )
        }
    }

    private fun buildSuperexpressCouponDetails(
        toto: CouponDetails.Toto,
        appFeatures: IAppFeatures
    ): List<IViewObject> {
        // This branch always returns two items: the state header built from toto.header and the
        // Superexpress card.
        val coupon = SuperexpressRepositoryUtil.getSuperexpressHistoryCouponFromDetailsResponse(
            operation,
            toto,
            logoMapper,
            dateFormatFactory,
            currencyFormatter,
            appFeatures = appFeatures
        )

        return buildList {
            add(buildHeader(toto.header))
            add(SuperexpressHistoryCouponVO(coupon))
        }
    }

    private fun buildLineHistoryCouponDetails(
        line: CouponDetails.Line,
        ticketPickResult: TicketPickResult.Operation?,
        couponSubscriptions: Set<String>,
        couponSubscriptionsInProgress: Set<String>,
        appFeatures: IAppFeatures,
        isFullSubscriptionAvailable: Boolean
    ): List<IViewObject> {
        // Both subscription flags are looked up by the header's regId. Membership in
        // couponSubscriptionsInProgress gives the first flag, and membership in
        // couponSubscriptions gives the second.
        val coupon = RepositoryUtil.getLineHistoryCouponFromDetailsResponse(
            line,
            couponSubscriptionsInProgress.contains(line.header.regId),
            couponSubscriptions.contains(line.header.regId),
            dateFormatFactory,
            currencyFormatter,
            appFeatures,
            isFullSubscriptionAvailable
        )

        // The create-ticket button needs both a pick result and isSmartRequestAvailable. Its fixed
        // id allows at most one such button per list.
        val buttonVO = if (ticketPickResult != null && isSmartRequestAvailable) {
            CreateTicketButtonVO(
                id = "CreateTicketButtonVO",
                marker = ticketPickResult.marker,
                result = ticketPickResult
            )
        } else null

        // A null coupon drops the state header and the button and yields the bet header and error
        // pair. Otherwise listOfNotNull removes a null button, leaving two or three items.
        return if (coupon != null) {
            listOfNotNull(
                buildHeader(line.header),
                buttonVO,
                LineHistoryCouponVO(coupon)
            )
        } else {
            listOf(
                buildBetHeader(isBetTermsUseOn = appFeatures.useBettingTermsV2),
                DetailsErrorVO(appFeatures.useBettingTermsV2)
            )
        }
    }

    /**
     * Every DetailHeaderVO here and in buildHeader uses the class's simple name as its id, and
     * each list above gets only one header. The title uses the v2 bet wording when isBetTermsUseOn
     * is true, and no subtitle is given.
     */
    private fun buildBetHeader(isBetTermsUseOn: Boolean): IViewObject {
        return DetailHeaderVO(
            DetailHeaderVO::class.java.simpleName,
            if (isBetTermsUseOn) {
                IStringVO.Resource(R.string.section_bet_2)
            } else {
                IStringVO.Resource(R.string.section_bet)
            },
            null
        )
    }

    /**
     * OperationCouponState.fromJsonValue derives the state from the raw state, sum and win sum.
     * calcTime, when present, is multiplied by 1000 before formatting (90 becomes 90000); a null
     * calcTime leaves the subtitle null.
     */
    private fun buildHeader(line: CouponHeader): IViewObject {
        return DetailHeaderVO(
            DetailHeaderVO::class.java.simpleName,
            getHeaderName(
                OperationCouponState.fromJsonValue(
                    line.state,
                    line.sum,
                    line.winSum,
                    appFeatures
                )
            ),
            line.calcTime?.let {
                IStringVO.Plain(dateFormatFactory.dateTimeWithoutYear.format(it.times(1000)))
            }
        )
    }

    /**
     * Only Calculated gets the calculated title; every other state gets the not-calculated title.
     * Both titles come in v1 or v2 wording, chosen by useBettingTermsV2.
     */
    private fun getHeaderName(couponState: OperationCouponState): IStringVO {
        return when (couponState) {
            is OperationCouponState.Calculated -> {
                if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.history_bet_status_calculated_2)
                } else {
                    IStringVO.Resource(R.string.history_bet_status_calculated)
                }
            }
            else -> {
                if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.history_bet_status_not_calculated_2)
                } else {
                    IStringVO.Resource(R.string.history_bet_status_not_calculated)
                }
            }
        }

    }
}
