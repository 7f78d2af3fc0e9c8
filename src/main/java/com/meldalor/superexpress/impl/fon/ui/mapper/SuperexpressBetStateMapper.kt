/*
 * Maps the bet sheet's domain state to its widgets' states, with one function per part. Bet info
 * becomes string resources formatted with the variants count and the picked-games count. The
 * carousel keeps its input order, and each domain item becomes a view object whose payload is sent
 * back when it is tapped. Icon items carry an icon and optional text, while auto-pick items carry
 * only a label and a selected flag.
 */
package com.meldalor.superexpress.impl.fon.ui.mapper

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.meldalor.superexpress.impl.R
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetInfo
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressCarouselItem
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetCarouselState
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetInfoState
import com.meldalor.superexpress.impl.fon.ui.widget.carouselitems.SuperexpressCarouselItemIconVO
import com.meldalor.superexpress.impl.fon.ui.widget.carouselitems.SuperexpressCarouselItemTextVO
import com.solrerix.ui.core.common.vo.IStringVO
import javax.inject.Inject

/**
 * The bet sheet's texts and carousel: the variants and picked games as texts; each carousel item
 * as an icon item (deposit with the formatted balance, revert, cancel) or an auto-pick text item.
 */
internal class SuperexpressBetStateMapper @Inject constructor(
    private val currencyFormatter: ICurrencyFormatter,
    private val appFeatures: IAppFeatures
) : ISuperexpressBetStateMapper {

    /**
     * The raw variants count is kept beside its text, so the sheet can act on the number and not
     * only display it.
     */
    override fun mapBetInfo(betInfo: SuperexpressBetInfo): SuperexpressBetInfoState = SuperexpressBetInfoState(
        variantsCount = betInfo.variantsCount,
        variantsText = IStringVO.Resource(R.string.superexpress_variants_count, betInfo.variantsCount),
        selectedQuotesText = IStringVO.Resource(R.string.superexpress_selected_events_count, betInfo.selectedQuotesCount)
    )

    /**
     * The when covers each domain item type with no else branch, and each branch pairs the item
     * with its matching payload. Only the deposit item takes its highlight from the item and shows
     * text, namely the balance formatted in the item's currency. Revert and cancel are never
     * highlighted and carry no text. In every branch, the item's availability becomes isEnabled.
     */
    override fun mapCarouselItems(items: List<SuperexpressCarouselItem>): SuperexpressBetCarouselState =
        SuperexpressBetCarouselState(items.map { item ->
            when (item) {
                is SuperexpressCarouselItem.MakeDeposit -> SuperexpressCarouselItemIconVO(
                    payload = SuperexpressCarouselItemPayload.MakeDeposit,
                    iconRes = R.drawable.ic_superexpress_deposit,
                    text = IStringVO.Plain(currencyFormatter.format(item.balance, item.currency)),
                    isHighlighted = item.isHighlighted,
                    isEnabled = item.isAvailable
                )
                is SuperexpressCarouselItem.RevertSelection -> SuperexpressCarouselItemIconVO(
                    payload = SuperexpressCarouselItemPayload.RevertSelection,
                    iconRes = R.drawable.ic_superexpress_revert,
                    text = null,
                    isHighlighted = false,
                    isEnabled = item.isAvailable
                )
                is SuperexpressCarouselItem.CancelSelection -> SuperexpressCarouselItemIconVO(
                    payload = SuperexpressCarouselItemPayload.CancelSelection,
                    iconRes = R.drawable.ic_superexpress_cancel,
                    text = null,
                    isHighlighted = false,
                    isEnabled = item.isAvailable
                )
                is SuperexpressCarouselItem.AutoSelect.Random -> autoSelect(
                    SuperexpressCarouselItemPayload.AutoSelect.Random, R.string.superexpress_pick_random, item
                )
                is SuperexpressCarouselItem.AutoSelect.Bookmakers -> autoSelect(
                    SuperexpressCarouselItemPayload.AutoSelect.Bookmakers, R.string.superexpress_pick_bookmakers, item
                )
                is SuperexpressCarouselItem.AutoSelect.Pool -> autoSelect(
                    SuperexpressCarouselItemPayload.AutoSelect.Pool, R.string.superexpress_pick_pool, item
                )
            }
        })

    /**
     * Shared by the three auto-pick branches, which differ only in payload and label. The label is
     * a resource with no arguments, and the selected and enabled flags come from the item.
     */
    private fun autoSelect(
        payload: SuperexpressCarouselItemPayload.AutoSelect,
        textRes: Int,
        item: SuperexpressCarouselItem.AutoSelect
    ) = SuperexpressCarouselItemTextVO(
        payload = payload,
        text = IStringVO.Resource(textRes),
        isSelected = item.isSelected,
        isEnabled = item.isAvailable
    )
}
