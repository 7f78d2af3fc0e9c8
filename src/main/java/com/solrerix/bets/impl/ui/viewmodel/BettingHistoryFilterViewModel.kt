/*
 * Builds the list of rows for a bet-type filter screen and reports the chosen filter back. The
 * payload from saved state gives the starting selection and the picker flag passed to the mapper.
 * Bet types from the use case are combined with the current selection held in a relay, and each
 * change of either rebuilds the list into items. selectFilter updates the relay, which triggers a
 * rebuild, and saveResult emits whatever is selected at that moment as a one-shot event.
 */
package com.solrerix.bets.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.bets.api.domain.data.BetType
import com.solrerix.bets.api.domain.uc.IGetBetTypesUC
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.bets.impl.ui.data.BettingHistoryFilterPayload
import com.solrerix.bets.impl.ui.mapper.BetHistoryToVOMapper
import com.solrerix.bets.impl.ui.widget.filter.BetTypeFilterHeaderVO
import com.solrerix.bets.impl.ui.widget.filter.BetTypeFilterSingleVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.Observables
import java.util.UUID
import javax.inject.Inject

internal class BettingHistoryFilterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val getBetTypesUC: IGetBetTypesUC,
    private val mapper: BetHistoryToVOMapper
) : BaseViewModel(scopesProvider = scopesProvider,
                  schedulersProvider = schedulerProvider),
    IBettingHistoryFilterViewModel {


    /**
     * The payload must be stored under the "payload" key, otherwise constructing the view model
     * throws.
     */
    private val payload = savedStateHandle.get<BettingHistoryFilterPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${BettingHistoryFilterPayload::class.java.canonicalName} missing")

    /**
     * Seeded with the payload's selection, so combineLatest can emit as soon as the first bet-type
     * list arrives.
     */
    private val rxSelectedFilter = BehaviorRelay.createDefault(payload.selectedFilter)
    /**
     * The selection held just before the latest selectFilter call, and null until the first call.
     * mapFilters reads it, but it is not part of the combined stream.
     */
    private var prevSelectedFilter: BetTypeFilterVO? = null
    override val items = MutableLiveData<List<IViewObject>>()
    override val setResultEvent = SingleLiveEvent<BetTypeFilterVO>()

    init {
        // combineLatest re-emits on every new bet-type list or selection. distinctUntilChanged
        // drops a pair equal to the one before it.
        val betTypesO = Observables
            .combineLatest(
                getBetTypesUC()
                    .map { mapper.mapBetTypeFilters(it, payload.isPicker) },
                rxSelectedFilter
            )
            .distinctUntilChanged()
            .map { mapFilters(it.first, it.second) }
        subscribeTo(betTypesO, items)
    }

    override fun selectFilter(filter: BetTypeFilterVO) {
        // This is assigned before the relay is updated, so the list built for the new selection
        // can see the old one. It is overwritten even when the same filter is chosen again, and in
        // that case nothing is emitted.
        prevSelectedFilter = rxSelectedFilter.value
        if (rxSelectedFilter.value != filter) {
            rxSelectedFilter.accept(filter)
        }
    }

    override fun saveResult() {
        // Reads the relay at call time, so the result is the last filter passed to selectFilter,
        // or the payload's filter if none was.
        val result = rxSelectedFilter.value
        setResultEvent.postValue(result)
    }

    /**
     * Produces a top spacer, a header and a divider, then each filter row followed by its own
     * divider.
     */
    private fun mapFilters(
        items: List<BetTypeFilterVO>,
        selectedFilter: BetTypeFilterVO,
    ): List<IViewObject> = ArrayList<IViewObject>().apply {
        add(
            DividerVO.Horizontal(
                id = "space_divider_top",
                height = ISizeVO.Dip(8)
            )
        )
        add(BetTypeFilterHeaderVO(title = IStringVO.Resource(R.string.bets_bet_type_filter_header_title)))
        add(DividerVO.Horizontal(
                id = "divider_bet_type_top",
                height = ISizeVO.Dip(1),
                color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
            ))
        items.forEachIndexed { index, filter ->
            add(
                BetTypeFilterSingleVO(
                    // a fresh id for the previously selected item forces it to be rebound
                    view_id = if (filter == prevSelectedFilter) {
                        UUID.randomUUID().toString()
                    } else {
                        "${filter.hashCode()}"
                    },
                    title = filter.filterName,
                    isSelected = if (selectedFilter.betType !== BetType.UNKNOWN) {
                        selectedFilter.betType === filter.betType
                                && selectedFilter.betSubTypeId == filter.betSubTypeId
                    } else {
                        selectedFilter.betType === filter.betType
                                && selectedFilter.unknownBetTypeName == filter.unknownBetTypeName
                                && selectedFilter.betSubTypeId == filter.betSubTypeId
                    },
                    item = filter,
                )
            )
            // Only the last row's divider is full width. Earlier dividers are inset by 16dp and
            // drawn over the content background.
            if (index == items.lastIndex) {
                add(
                    DividerVO.Horizontal(
                        id = "divider_bet_type_bottom_${index}_${filter.hashCode()}",
                        height = ISizeVO.Dip(1),
                        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                    )
                )
            } else {
                add(
                    DividerVO.Horizontal(
                        id = "divider_bet_type_bottom_${index}_${filter.hashCode()}",
                        height = ISizeVO.Dip(1),
                        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                        paddingStart = ISizeVO.Dip(16),
                        backgroundColor = IColorVO.Attribute(R.attr.color_bg_content_100)
                    )
                )
            }
        }
    }

}
