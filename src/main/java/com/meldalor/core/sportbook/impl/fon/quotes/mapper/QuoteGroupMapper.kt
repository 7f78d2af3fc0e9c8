/*
 * Turns betting-line data into quote group view objects, one row object per line of quotes. There
 * are two input paths. Subcategory DTOs are first converted to LineSubcategoryData and then split
 * into rows at subtitles and parameter changes. Quotes keyed by raw market ID are gathered under
 * their composite market and split into rows where the parameter text changes. Each row becomes a
 * SingleTitleQuoteGroupVO with a title, quote widget states, a shared divisor and a background and
 * outline chosen by its position among all groups and rows. Cell styles alternate through a
 * counter that runs across every row of one call.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.mapper

import android.view.ViewOutlineProvider
import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.QuoteValues
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.Change
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.utils.QuoteUtils
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.outline.QuoteGroupFullOutlineProvider
import com.meldalor.core.impl.fon.ui.outline.QuoteGroupLeftOutlineProvider
import com.meldalor.core.impl.fon.ui.outline.QuoteGroupRightOutlineProvider
import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.core.sportbook.api.quote.LineSubcategoryData
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteGroupState
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.api.subcategory.network.dto.SubcategoryDTO
import com.meldalor.core.sportbook.commons.ui.mapper.quotegroup.QuoteGroupMapperDtoToDomain
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SubEventQuoteGroupVO
import com.meldalor.core.sportbook.impl.fon.R
import javax.inject.Inject

/**
 * Stateless between calls apart from the three outline providers and the DTO mapper, which are
 * built once per instance and reused by every call.
 */
class QuoteGroupMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    appFeatures: IAppFeatures,
) : IQuoteGroupMapper {

    /**
     * Built here from the same injected date format factory and features. Only
     * mapSubcategoryDTOsToQuoteGroupVO uses it.
     */
    private val dtoToDomainMapper: QuoteGroupMapperDtoToDomain =
        QuoteGroupMapperDtoToDomain(dateFormatFactory, appFeatures)

    /**
     * All three providers use the same corner radius dimension.
     * createSubcategoryBackgroundResource hands these same instances to every row it styles.
     */
    private val leftOutlineProvider = QuoteGroupLeftOutlineProvider(ISizeVO.Dimen(R.dimen.line_quote_group_radius))
    private val rightOutlineProvider = QuoteGroupRightOutlineProvider(ISizeVO.Dimen(R.dimen.line_quote_group_radius))
    private val fullOutlineProvider = QuoteGroupFullOutlineProvider(ISizeVO.Dimen(R.dimen.line_quote_group_radius))

    /**
     * Converts each DTO with the event, discipline and kind ids, then delegates. A null list stays
     * null and an empty list maps to an empty one, so both end as a null result in the delegate.
     */
    override fun mapSubcategoryDTOsToQuoteGroupVO(
        subcategoryDtos: List<SubcategoryDTO>?,
        eventId: Int,
        eventKindID: String?,
        isEventBlocked: Boolean,
        disciplineId: Int,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
    ): QuoteGroupVO? {
        return mapSubcategoryDomainToQuoteGroupVO(
            subcategoryDtos?.map {
                dtoToDomainMapper.mapSubcategoryDtoToLineSubcategoryData(
                    subcategory = it,
                    eventId = eventId,
                    disciplineId = disciplineId,
                    eventKindID = eventKindID,
                )
            },
            eventId,
            isEventBlocked,
            quoteChanges,
            quoteStates,
        )
    }

    /**
     * Returns null for null or empty input. Otherwise it wraps the rows under the id
     * "quote_event_<eventId>" and dims the group through QuoteUtils.getAlpha when the event is
     * blocked. The result is not checked for emptiness, so subcategories that hold no quotes still
     * yield a group with no rows.
     */
    override fun mapSubcategoryDomainToQuoteGroupVO(
        subcategories: List<LineSubcategoryData>?,
        eventId: Int,
        isEventBlocked: Boolean,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
    ): QuoteGroupVO? {
        if (subcategories.isNullOrEmpty()) return null
        return QuoteGroupVO(
            id = "quote_event_$eventId",
            quoteGroups = mapQuoteGroups(
                subcategories = subcategories,
                eventId = eventId,
                isEventBlocked = isEventBlocked,
                quoteStates = quoteStates,
                quoteChanges = quoteChanges,
            ),
            alpha = QuoteUtils.getAlpha(isEventBlocked),
        )
    }

    /**
     * Returns null when the map is empty or every QuoteData has an empty quote list. Removed
     * quotes still count in this check, so a returned group can hold no rows.
     */
    override fun mapQuotesDomainToQuoteGroupVO(
        quotesByMarketID: Map<Int, List<QuoteData>>,
        markets: List<CompositeMarket>,
        eventId: Int,
        isEventBlocked: Boolean,
    ): QuoteGroupVO? {
        if (quotesByMarketID.isEmpty()) return null
        val hasQuotes = quotesByMarketID.values.any { quoteDataList -> quoteDataList.any { it.quotes.isNotEmpty() } }
        if (!hasQuotes) return null
        return QuoteGroupVO(
            id = "quote_event_$eventId",
            quoteGroups = mapQuoteGroups(
                quotesByMarketID = quotesByMarketID,
                markets = markets,
                eventId = eventId,
                isEventBlocked = isEventBlocked,
            ),
            alpha = QuoteUtils.getAlpha(isEventBlocked),
        )
    }

    /**
     * Applies the same two guards as mapQuotesDomainToQuoteGroupVO and also returns null when
     * mapping produced no rows. That happens, for example, when all quotes are removed or no
     * composite market claims any key of the map.
     */
    override fun mapQuotesDomainToSubEventQuoteGroup(
        quotesByMarketID: Map<Int, List<QuoteData>>,
        markets: List<CompositeMarket>,
        eventId: Int,
        isEventBlocked: Boolean,
    ): SubEventQuoteGroupVO? {
        if (quotesByMarketID.isEmpty()) return null
        val hasQuotes = quotesByMarketID.values.any { quoteDataList -> quoteDataList.any { it.quotes.isNotEmpty() } }
        if (!hasQuotes) return null
        val quoteGroupVOs = mapQuoteGroups(
            quotesByMarketID = quotesByMarketID,
            markets = markets,
            eventId = eventId,
            isEventBlocked = isEventBlocked,
        )
        return if (quoteGroupVOs.isNotEmpty())
            SubEventQuoteGroupVO(
                id = "quote_event_$eventId",
                subQuotes = quoteGroupVOs,
                alpha = QuoteUtils.getAlpha(
                    isEventBlocked = isEventBlocked,
                )
            ) else null
    }

    /**
     * Builds rows per composite market. The quotes of each market are cut into rows of consecutive
     * quotes that share the same parameter text.
     */
    private fun mapQuoteGroups(
        quotesByMarketID: Map<Int, List<QuoteData>>, // key - "raw" marketID
        markets: List<CompositeMarket>,
        eventId: Int,
        isEventBlocked: Boolean
    ): List<IViewObject> {
        // Counts every quote in the map, including removed ones and those of markets with no
        // match, to pick the divisor shared by all rows: 1 quote gives 2, 3 quotes give 3, and 4
        // or more give null.
        val quotes = quotesByMarketID.values.flatMap { quoteDataList ->
            quoteDataList.flatMap { it.quotes }
        }
        // количество строк если вдруг она одна
        val chunkSize = if (quotes.size <= 3) quotes.size.coerceAtLeast(2) else null

        // фильтруем, чтобы получить коты под каждый маркет из кот-го есть хотя бы одна активная строка,
        // чтобы не отображать названия строк, при условии что в ней коты неактивны.
        val filteredMarkets: List<CompositeMarket> = quotesByMarketID.mapNotNull { (marketID, quoteDataList) ->
            if (quoteDataList.any { !it.quotes.isNullOrEmpty() }) {
                // Picks the first composite market that lists this raw id. Keys with no such
                // market are dropped, and distinct() below collapses raw ids of the same composite
                // market, so each composite market yields one group, in the iteration order of the
                // map.
                val market = markets.firstOrNull { it.compositeMarketID.marketIds.contains(marketID) }
                market
            } else {
                null
            }
        }.distinct()

        // counts quotes across all markets for the alternating cell styles
        var chessColorCounter = 0
        // marketIndex is the position among the filtered markets and drives only the background
        // choice.
        val quoteGroups: List<IViewObject> = filteredMarkets.mapIndexed { marketIndex, compositeMarket ->
            val compositeMarketID = compositeMarket.compositeMarketID
            // Every row produced for this market gets this same id.
            val quoteGroupID = "quote_group_${eventId}_market_$compositeMarketID"
            // Collects the QuoteData of all raw ids that make up the composite market, in
            // marketIds order, skipping absent keys and empty quote lists.
            val quoteDataList = compositeMarketID.marketIds.mapNotNull { quotesByMarketID[it] }.flatten().filter {
                it.quotes.isNotEmpty()
            }
            // разбиваем группу котов по строкам и паразаметрам
            val marketPartitions: List<MarketPartition> = quoteDataList.fold(mutableListOf<MarketPartition>()) { acc, quoteData ->
                var partitions = mutableListOf<MarketPartition>()
                // A fresh partition list is made for each QuoteData, so a new row always starts at
                // a QuoteData boundary as well as at a parameter change. For example, non-removed
                // params A, A, B, A give the rows [A, A], [B], [A].
                quoteData.quotes.filter { !it.isRemoved }.forEach { curQuote ->
                    val lastPartition = partitions.lastOrNull()
                    if (lastPartition == null) {
                        partitions.add(
                            MarketPartition(
                                marketName = compositeMarket.marketName,
                                quoteTitle = quoteData.quoteTitleParametered ?: quoteData.quoteTitle,
                                param = curQuote.paramText,
                                quotes = mutableListOf(curQuote),
                            )
                        )
                    } else {
                        val lastQuote = lastPartition.quotes.lastOrNull()
                        // lastQuote is never null because each partition is created with one
                        // quote. Two null paramText values count as equal and stay in one row.
                        if (lastQuote != null && lastQuote.paramText != curQuote.paramText) {
                            partitions.add(
                                MarketPartition(
                                    marketName = compositeMarket.marketName,
                                    quoteTitle = quoteData.quoteTitleParametered ?: quoteData.quoteTitle,
                                    param = curQuote.paramText,
                                    quotes = mutableListOf(curQuote),
                                )
                            )
                        } else {
                            // The same parameter as the previous quote extends the current row.
                            lastPartition.quotes.add(curQuote)
                        }
                    }
                }
                // Appends this QuoteData's rows after those of earlier QuoteData, keeping their
                // order.
                acc.addAll(partitions)
                acc
            }
            // для каждой строки
            marketPartitions.mapIndexed { marketPartitionIndex, partition ->
                // заголовок
                val quoteSubcategoryName: IStringVO = partition.quoteTitle?.let { quoteTitle ->
                    if (partition.param.isNullOrBlank()) {
                        // Without a parameter, the %P placeholder is removed and the title
                        // trimmed, so "Total %P" becomes "Total".
                        quoteTitle
                            .replace("%P", "")
                            .trim()
                            .asVO()
                    } else {
                        when {
                            // Every %P is replaced, so "Total %P" with "2.5" gives "Total 2.5". A
                            // title without %P gets the parameter appended after a space.
                            quoteTitle.contains("%P") -> quoteTitle.replace("%P", partition.param)
                            else -> quoteTitle + " " + partition.param
                        }.asVO()
                    }
                } ?: partition.marketName?.let { marketName ->
                    if (partition.param.isNullOrBlank()) {
                        // Falls back to the market name, plus the parameter when it is not blank.
                        // An empty string is used if both names are null.
                        marketName
                    } else {
                        marketName + " " + partition.param
                    }.asVO()
                } ?: emptyStringVO()

                // The position of the row within its market and of the market among all markets
                // decides which corners are rounded.
                val resource = createSubcategoryBackgroundResource(
                    quoteGroupQuantity = filteredMarkets.size,
                    quoteGroupIndexLast = filteredMarkets.lastIndex,
                    quoteGroupIndex = marketIndex,
                    quoteGroupItemSize = marketPartitions.size,
                    quoteGroupItemIndexLast = marketPartitions.lastIndex,
                    quoteGroupItemIndex = marketPartitionIndex,
                )
                // котировки в текущей строке
                val quotes = partition.quotes.fold(mutableListOf<QuoteWidgetState<Quote>>()) { acc, quote ->
                    val quoteHeaderName = quoteDataList.flatMap { it.availableMarketHeaders }.firstOrNull {
                        // The cell name is the title of the first market header, from any
                        // QuoteData of this market, whose factor ids include this quote. It is
                        // null when no header lists the quote.
                        it.factorsIds.contains(quote.quoteID)
                    }?.let { it.title }

                    // The counter is read and then incremented, and it is never reset between rows
                    // or markets. A first row of 3 quotes uses 0, 1 and 2, so the next row starts
                    // at 3 with the odd style.
                    acc.add(
                        mapQuote(
                            quote = quote,
                            quoteName = quoteHeaderName,
                            chessColorCounter = chessColorCounter++,
                            isEventBlocked = isEventBlocked,
                            evenCellStyleResId = R.style.Widget_Meldalor_Quote_Line_Black_Classic,
                            oddCellStyleResId = R.style.Widget_Meldalor_Quote_Line_White,
                        )
                    )
                    acc
                }
                // Each row carries the shared divisor computed above, not a count of its own
                // quotes.
                SingleTitleQuoteGroupVO(
                    id = quoteGroupID,
                    quoteGroupState = QuoteGroupState.SingleTitleQuoteGroup(
                        title = quoteSubcategoryName,
                        quotes = quotes,
                        quoteLengthDivisor = chunkSize,
                    ),
                    backgroundRes = resource.backgroundRes,
                    outline = resource.outline
                )
            }
        }.flatten()
        // Rows of all markets form one flat list in market order.
        return quoteGroups
    }

    /**
     * Builds rows per subcategory. A subtitle entry opens a row titled by the subtitle. Other
     * quotes are split by changes in param while no subtitle is open.
     */
    private fun mapQuoteGroups(
        subcategories: List<LineSubcategoryData>,
        eventId: Int,
        isEventBlocked: Boolean,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
    ): List<IViewObject> {
        // количество строк если вдруг она одна
        val chunkSize = subcategories.sumOf { item ->
            item.quotes.count { !it.isSubtitle }
        }.let { quotes ->
            if (quotes <= 3) quotes.coerceAtLeast(2) else null
        }
        // Shared by all subcategories of this call, so cell parity continues across rows.
        var chessColorCounter = 0
        // Subtitle entries are kept even when flagged removed, while removed ordinary quotes are
        // dropped before rows are built. Like the divisor above, the id depends only on the event
        // and the subcategory, so all rows of one subcategory share it.
        return subcategories.mapIndexed { subcategoryIndex, subcategory ->
            val subcategoryId = "quote_event_${eventId}_subcategory_${subcategory.subcategoryId}"
            // разбиваем группу котов по подзаголовкам и паразаметрам
            val subcategoryPartitions = subcategory.quotes.filter { it.isSubtitle || !it.isRemoved }
                .fold(mutableListOf<SubcategoryPartition>()) { acc, quoteData ->
                    if (quoteData.isSubtitle) {
                        // A subtitle row starts with no quotes and a null param. The subtitle
                        // entry itself is not added, only the quotes that follow it.
                        acc.add(
                            SubcategoryPartition(
                                quoteSubtitle = quoteData.name,
                                subcategoryTitle = subcategory.name,
                                param = null,
                                quotes = mutableListOf(),
                            )
                        )
                    } else {
                        val lastPartition = acc.lastOrNull()
                        // The first quote of a subcategory with no leading subtitle opens a row
                        // named after the subcategory and this quote's param.
                        if (lastPartition == null) {
                            acc.add(
                                SubcategoryPartition(
                                    quoteSubtitle = null,
                                    subcategoryTitle = subcategory.name,
                                    param = quoteData.param,
                                    quotes = mutableListOf(quoteData),
                                )
                            )
                        } else if (lastPartition.quoteSubtitle == null) {
                            // Under a row without a subtitle, a param change opens a new row. For
                            // example, params 1.5, 1.5, 2.5 give the rows "Name 1.5" and "Name
                            // 2.5". A new list is passed to copy() so the two rows do not share
                            // one quotes list.
                            val lastQuote = lastPartition.quotes.lastOrNull()
                            if (lastQuote != null && lastQuote.param != quoteData.param) {
                                acc.add(
                                    lastPartition.copy(
                                        param = quoteData.param,
                                        quotes = mutableListOf(quoteData),
                                    )
                                )
                            } else {
                                lastPartition.quotes.add(quoteData)
                            }
                        } else {
                            // Under a subtitle, every following quote joins that row until the
                            // next subtitle, whatever its param.
                            lastPartition.quotes.add(quoteData)
                        }
                    }
                    // The accumulator is returned so that each step sees the rows built so far.
                    acc
                }
            // для каждой строки
            subcategoryPartitions.mapIndexed { subcategoryPartitionIndex, partition ->
                // заголовок
                val quoteSubcategoryName: IStringVO = partition.quoteSubtitle?.asVO()
                    ?: partition.subcategoryTitle?.let { subcategoryTitle ->
                        if (partition.param == null) subcategoryTitle
                        else "$subcategoryTitle ${partition.param}"
                    }?.asVO() ?: emptyStringVO()

                // The title above is the subtitle when present. Otherwise it is the subcategory
                // name, with the param appended whenever the param is non-null, so, unlike the
                // market path, a blank param still adds a space.
                val resource = createSubcategoryBackgroundResource(
                    quoteGroupQuantity = subcategories.size,
                    quoteGroupIndexLast = subcategories.lastIndex,
                    quoteGroupIndex = subcategoryIndex,
                    quoteGroupItemSize = subcategoryPartitions.size,
                    quoteGroupItemIndexLast = subcategoryPartitions.lastIndex,
                    quoteGroupItemIndex = subcategoryPartitionIndex,
                )
                // котировки в текущей строке
                val quotes = partition.quotes.fold(mutableListOf<QuoteWidgetState<Quote>>()) { acc, quote ->
                    // a subtitle restarts the alternating cell styles
                    val chessColorCounter1 = if (quote.isSubtitle) 0 else chessColorCounter
                    // Stores the next index so the counter carries on into the following row and
                    // subcategory.
                    chessColorCounter = chessColorCounter1 + 1
                    // The subtitle style is passed as well, because mapQuote renders subtitle
                    // entries with it instead of with the parity styles.
                    acc.add(
                        mapQuote(
                            quote = quote,
                            quoteStates = quoteStates,
                            quoteChanges = quoteChanges,
                            chessColorCounter = chessColorCounter1,
                            isEventBlocked = isEventBlocked,
                            subtitleStyleResId = R.style.Widget_Meldalor_Quote_Line_White,
                            evenCellStyleResId = R.style.Widget_Meldalor_Quote_Line_Black_Classic,
                            oddCellStyleResId = R.style.Widget_Meldalor_Quote_Line_White,
                        )
                    )
                    acc
                }
                // Each row uses the divisor computed from all non-subtitle quotes of every
                // subcategory.
                SingleTitleQuoteGroupVO(
                    id = subcategoryId,
                    quoteGroupState = QuoteGroupState.SingleTitleQuoteGroup(
                        title = quoteSubcategoryName,
                        quotes = quotes,
                        quoteLengthDivisor = chunkSize,
                    ),
                    backgroundRes = resource.backgroundRes,
                    outline = resource.outline
                )
            }
        }.flatten()
    }

    /**
     * Builds a cell from an EventQuote, which already carries its own selection, coupon and combo
     * flags, so no external state maps are consulted.
     */
    private fun mapQuote(
        quote: EventQuote,
        quoteName: String?,
        chessColorCounter: Int,
        isEventBlocked: Boolean,
        evenCellStyleResId: Int,
        oddCellStyleResId: Int,
    ): QuoteWidgetState<Quote> {
        // The cell counts as blocked when either the quote or its whole event is blocked.
        val isBlocked = quote.isBlocked || isEventBlocked
        val quoteSubcategoryName = quoteName?.asVO()
        // A value that asCoefficientString cannot format shows as an empty coefficient.
        val quoteCoefficient = IStringVO.Plain(quote.value.asCoefficientString().orEmpty())
        // The same change object is used by both the widget and its payload.
        val changes = QuoteChange(
            id = quote.quoteID,
            paramChange = quote.paramChange,
            valueChange = quote.valueChange,
        )
        // The state is built from the quote's own flags, with no combo parts and empty combo and
        // bundle maps.
        val quoteState = QuoteState(
            isSelected = quote.isSelected,
            isInCart = quote.isInCoupon,
            isFastBetEnabled = quote.isFastBetEnabled,
            comboParts = null,
            comboQuoteIDs = mapOf(),
            independentQuoteBundles = mapOf(),
            values = QuoteValues(
                paramValue = quote.paramValue,
                lowParamValue = quote.lowParamValue,
                highParamValue = quote.highParamValue,
            )
        )
        // The payload carries the domain quote with the combined blocked flag, so code receiving
        // it sees the same blocking as the cell.
        val q = Quote(
            id = quote.quoteID,
            eventId = quote.eventID,
            subEventID = quote.subEventID,
            eventKindID = quote.eventKindID,

            value = quote.value,
            param = quote.paramText,
            paramValue = quote.paramValue,

            isBlocked = isBlocked,
            quoteChangeVO = changes,
            quoteState = quoteState,
            isIndependent = quote.isIndependent,
            isCombo = quote.isCombo,
            isComboPart = quote.isComboPart,
        )
        // Even counter values take the even style and odd values the odd style.
        return QuoteWidgetState.Normal(
            name = quoteSubcategoryName,
            value = quoteCoefficient,
            quoteChange = changes,
            isBlocked = isBlocked,
            isSelected = quote.isSelected,
            isIndependent = quote.isIndependent,
            isCombo = quote.isCombo,
            isComboPart = quote.isComboPart,
            isInCart = quote.isInCoupon,
            isFastBetEnabled = quote.isFastBetEnabled,
            payload = q,
            styleRes = if (chessColorCounter % 2 == 0) evenCellStyleResId else oddCellStyleResId,
            marketHeader = IStringVO.Plain("")
        )
    }

    /**
     * Builds a cell from LineQuoteData. Selection, coupon and fast bet flags come from
     * quoteStates, changes come from quoteChanges, and the combo flags are derived by scanning
     * every state entry of the same event.
     */
    private fun mapQuote(
        quote: LineQuoteData,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        chessColorCounter: Int,
        isEventBlocked: Boolean,
        subtitleStyleResId: Int,
        evenCellStyleResId: Int,
        oddCellStyleResId: Int,
    ): QuoteWidgetState<Quote> {
        // Subtitle entries render as a plain title with the subtitle style and no payload.
        if (quote.isSubtitle) return QuoteWidgetState.Subtitle(IStringVO.Plain(quote.name), styleRes = subtitleStyleResId)

        // The key includes the param value and the flex flag, so a state stored under another
        // param of the same quote is not found.
        val quoteId = getCompositeQuoteId(quote)
        // A missing state falls back to QuoteState.default(), which decides the selected, in-cart
        // and fast bet flags shown.
        val quoteState = quoteStates[quoteId] ?: QuoteState.default()
        // A missing change means no param or value change is shown.
        val changes = quoteChanges[quoteId] ?: QuoteChange(
            id = quote.quoteId,
            paramChange = Change.NONE,
            valueChange = Change.NONE,
        )
        // Like the EventQuote path, the cell counts as blocked when either the quote or the event
        // is blocked.
        val isBlocked = quote.isBlocked || isEventBlocked
        // independent only when every state of this event marks it so
        val isIndependent = quoteStates.any { (id, _) ->
            id.eventId == quote.eventId || id.parentEventID == quote.eventId
        } && quoteStates.all { (id, state) ->
            (id.eventId != quote.eventId && id.parentEventID != quote.eventId) || isIndependentQuote(state, quote)
        }
        // The quote is in a combo when any state of this event, matched by event id or parent
        // event id, lists its id under its event kind in comboQuoteIDs.
        val isInCombo = quoteStates.any { (id, state) ->
            (id.eventId == quote.eventId || id.parentEventID == quote.eventId) && (state.comboQuoteIDs[quote.eventKindID]
                ?: setOf()).contains(quote.quoteId)
        }
        // The quote is a combo part when any related state names it as one of the two combo
        // factors. Each of these flags scans all of quoteStates for every quote.
        val isIndependentDirection = quoteStates.any { (id, state) ->
            (id.eventId == quote.eventId || id.parentEventID == quote.eventId) && hasComboFactor(state.comboParts, quote)
        }
        return QuoteWidgetState.Normal(
            name = IStringVO.Plain(quote.name),
            value = IStringVO.Plain(quote.value.asCoefficientString().orEmpty()),
            quoteChange = changes,
            isBlocked = isBlocked,
            isSelected = quoteState.isSelected,
            isIndependent = isIndependent,
            isCombo = isInCombo,
            isComboPart = isIndependentDirection,
            isInCart = quoteState.isInCart,
            isFastBetEnabled = quoteState.isFastBetEnabled,
            payload = Quote(
                id = quote.quoteId,
                eventId = quote.eventId,
                subEventID = null,
                eventKindID = quote.eventKindID,

                value = quote.value,
                param = quote.param,
                paramValue = quote.paramValue,

                isBlocked = isBlocked,
                quoteChangeVO = changes,
                quoteState = quoteState,
                isIndependent = isIndependent,
                isCombo = isInCombo,
                isComboPart = isIndependentDirection,
            ),
            styleRes = if (chessColorCounter % 2 == 0) evenCellStyleResId else oddCellStyleResId,
            marketHeader = IStringVO.Plain("")
        )
    }

    /**
     * True only when this event kind's bundle lists the quote and isSameParams reports false for
     * the state's values against the quote's own param values. A missing bundle or a missing id
     * gives false.
     */
    private fun isIndependentQuote(value: QuoteState, quote: LineQuoteData): Boolean {
        val containsQuote =
            value.independentQuoteBundles[quote.eventKindID]?.quoteIDs.orEmpty().contains(quote.quoteId)
        if (!containsQuote) return false
        val isSameParams = value.independentQuoteBundles[quote.eventKindID]?.isSameParams(
            value.values,
            QuoteValues(
                paramValue = quote.paramValue,
                lowParamValue = quote.lowParamValue,
                highParamValue = quote.highParamValue,
            )
        ) ?: false
        // Identical params make the quote not independent.
        return !isSameParams
    }

    /**
     * Matches either factor of the combo only when both its event id and its quote id equal the
     * quote's.
     */
    private fun hasComboFactor(comboParts: ComboParts?, quote: LineQuoteData): Boolean {
        return (quote.eventId == comboParts?.factor1?.eventID && quote.quoteId == comboParts?.factor1?.quoteID) ||
                (quote.eventId == comboParts?.factor2?.eventID && quote.quoteId == comboParts?.factor2?.quoteID)
    }

    /**
     * Rounds the first row of the first group on the left and the last row of the last group on
     * the right. One group with one row is rounded fully, and every other row is flat. For
     * example, with 2 groups of 2 rows, (0,0) is left, (1,1) is right and the other two are
     * parallel. With 2 groups of 1 row, (0,0) is left and (1,0) is right.
     */
    private fun createSubcategoryBackgroundResource(
        quoteGroupQuantity: Int,
        quoteGroupIndexLast: Int,
        quoteGroupIndex: Int,
        quoteGroupItemSize: Int,
        quoteGroupItemIndexLast: Int,
        quoteGroupItemIndex: Int,
    ): SubcategoryBackgroundResource {
        val isOneSubcategory = (quoteGroupQuantity == 1 && quoteGroupItemSize == 1)
        return when {
            isOneSubcategory -> SubcategoryBackgroundResource(
                backgroundRes = R.drawable.bg_line_quote_group_set_full,
                outline = fullOutlineProvider,
            )
            (quoteGroupIndex == 0) && (quoteGroupItemIndex == 0) -> SubcategoryBackgroundResource(
                backgroundRes = R.drawable.bg_line_quote_group_set_left,
                outline = leftOutlineProvider,
            )
            (quoteGroupIndex == quoteGroupIndexLast) && (quoteGroupItemIndex == quoteGroupItemIndexLast) -> SubcategoryBackgroundResource(
                backgroundRes = R.drawable.bg_line_quote_group_set_right,
                outline = rightOutlineProvider,
            )
            else -> SubcategoryBackgroundResource(
                backgroundRes = R.drawable.bg_line_quote_group_set_parallel,
                outline = null,
            )
        }
    }

    /**
     * Pairs a background drawable with the outline provider for the view. The outline is null for
     * flat middle rows.
     */
    class SubcategoryBackgroundResource(
        val backgroundRes: Int,
        val outline: ViewOutlineProvider?
    )

    /**
     * Builds the lookup key from event, quote, event kind, param value and flex flag, matching how
     * quoteStates and quoteChanges are keyed.
     */
    private fun getCompositeQuoteId(quoteData: LineQuoteData): CompositeQuoteID {
        return CompositeQuoteID(
            eventId = quoteData.eventId,
            quoteId = quoteData.quoteId,
            eventKindID = quoteData.eventKindID,
            quoteParam = quoteData.paramValue,
            flexParam = quoteData.isFlexParam
        )
    }

    /**
     * One row of a market. quotes is mutable so the partitioning step can append to the current
     * row.
     */
    private data class MarketPartition(
        val marketName: String?,
        val quoteTitle: String?,
        val param: String?,
        val quotes: MutableList<EventQuote>,
    )
    /**
     * One row of a subcategory. A non-null quoteSubtitle marks a row opened by a subtitle, which
     * collects quotes regardless of param.
     */
    private data class SubcategoryPartition(
        val quoteSubtitle: String?,
        val subcategoryTitle: String?,
        val param: String?,
        val quotes: MutableList<LineQuoteData>,
    )
}
