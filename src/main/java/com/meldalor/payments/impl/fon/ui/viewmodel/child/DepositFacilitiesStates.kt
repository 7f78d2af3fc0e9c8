package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.payments.commons.domain.model.DepositFacility
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.impl.fon.ui.mapper.DepositMapper
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import com.solrerix.core.common.data.Optional

/*
 * The steps DepositViewModel's facility stream calls by name, each joined to the mapper written
 * for it beside the view model (RestrictionProblemStateMapper, UnavailableProblemStateMapper,
 * CpsProblemStateMapper, VideoIdentProblemMapper, FacilitiesTimerAlertUpdater/Refresher,
 * DepositMapper.mapFacilities).
 */

/** Which source fills the facility list: the list itself or one of the problem states. */
internal fun DepositViewModel.restrictionProblemStateOf(
    restrictionsStatus: Pair<List<Restriction>, Optional<SessionInfo>>,
): DepositViewModel.RestrictionProblemStateVOType = RestrictionProblemStateMapper(restrictionsStatus)

/**
 * The loaded payment systems as list items (favourites being switched shown as such); empty while
 * they load or when they failed.
 */
@Suppress("UNUSED_PARAMETER")
internal fun DepositViewModel.facilities(
    facilities: Optional<FallibleInstance<List<DepositFacility>>>,
    idsOfFacilitiesChangingFavState: Set<String>,
    appUrl: String,
): List<PaymentFacilityVO> {
    val state = DepositMapper(currencyFormatter, appFeatures)
        .mapFacilities(facilities.toNullable(), idsOfFacilitiesChangingFavState, appMetaInfo.appVariant)
    return (state as? DepositFacilitiesState.Data)?.facilities.orEmpty()
}

/** The first payment system of a successful list, the one selected when no default is asked for. */
internal fun DepositViewModel.firstFacilityIdOf(
    facilities: Optional<FallibleInstance<List<DepositFacility>>>,
): String? = facilities.toNullable()?.instanceOrNull?.firstOrNull()?.id

internal fun DepositViewModel.staticErrorOf(problemState: Optional<ProblemStateVO>): DepositFacilitiesState =
    UnavailableProblemStateMapper(this)(problemState)

internal fun DepositViewModel.contentStateSideEffect(problemState: DepositProblemStateContentInfo) =
    FacilitiesTimerAlertUpdater(this)(problemState)

internal fun DepositViewModel.contentErrorOf(problemState: DepositProblemStateContentInfo): DepositFacilitiesState =
    RestrictionProblemStateMapper(problemState)

internal fun DepositViewModel.cpsStateSideEffect(problemState: DepositProblemStateContentInfo) =
    FacilitiesTimerAlertRefresher(this)(problemState)

internal fun DepositViewModel.cpsErrorOf(problemState: DepositProblemStateContentInfo): DepositFacilitiesState =
    CpsProblemStateMapper(problemState)

internal fun DepositViewModel.videoIdentErrorOf(problemState: DepositProblemStateContentInfo): DepositFacilitiesState =
    VideoIdentProblemMapper(this)(problemState)
